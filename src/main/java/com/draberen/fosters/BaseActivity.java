package com.draberen.fosters;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draberen.fosters.data.DBMainConnector;
import com.draberen.fosters.entity.ItemFontStyle;
import com.draberen.fosters.entity.ItemSection;
import com.draberen.fosters.rendering.RNFontManager;
import com.draberen.fosters.utility.FreecomSettings;
import com.draberen.fosters.utility.ImageManagement;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

// Creates the Nav bar and implements common features across activities

public class BaseActivity extends ActionBarActivity
{
	private DrawerLayout mDrawerLayout = null;
	private ListView mDrawerList = null;
	private ActionBarDrawerToggle mDrawerToggle = null;
	private String mCustomTitle = "";
	private int mBackExitCount = 0;
	
	protected ItemFontStyle mFontStyle1 = RNFontManager.createDefaultFont();	
	protected ItemFontStyle mFontStyle2 = RNFontManager.createDefaultFont();
	protected ItemFontStyle mFontStyle3 = RNFontManager.createDefaultFont();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawer_layout);
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		
		LayoutInflater inflater = getLayoutInflater();
        ViewGroup header = (ViewGroup)inflater.inflate(R.layout.navmenu_header, mDrawerList, false);
        mDrawerList.addHeaderView(header);
        
        ImageView iv = (ImageView) header.findViewById(R.id.nav_header_image);
        // Loaded from the bundled assets; if the logo is missing, the header image is set to null
        // and stays empty.
        Drawable companyLogo = ImageManagement.imageAsset(this, "companylogo.png");
		iv.setImageDrawable(companyLogo);
		
		updateNav();
	}
	
	private void updateNav()
	{
		// Modify nav bar
		DBMainConnector db = DBMainConnector.getManager(this);			
		String menuBGColourString = db.getAppSetting("App-MenuBGColour");
		int menuBGColour = Color.WHITE;
		
		// An empty setting keeps the white default; a non-empty value that is not a valid colour
		// makes Color.parseColor throw.
		if (!menuBGColourString.isEmpty())
			menuBGColour = Color.parseColor(menuBGColourString);
		
		mDrawerList.setBackgroundColor(menuBGColour);
		
		// set a custom shadow that overlays the main content when the drawer opens
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		
		// Set the adapter for the list view
		ArrayList<ItemSection> menuSections = db.getSectionList(true); // true for only including sections that are in the menu
		
		// Add messages
		ItemSection messageSection = new ItemSection();
		messageSection.setSectionName("Messages");
		// Type -1, which no section uses (9 is RSS), marks this synthetic entry; NavListAdapter
		// checks it to show the built-in messages icon instead of loading a remote tab image.
		messageSection.setSectionTypeID(-1); // special type for messages
		menuSections.add(messageSection);

		NavListAdapter navTitleAdapter = new NavListAdapter(this, menuSections);
		mDrawerList.setAdapter(navTitleAdapter);

		// Set the list's click listener
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		// enable ActionBar app icon to behave as action to toggle nav drawer
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

        // ActionBarDrawerToggle ties together the the proper interactions
		// between the sliding drawer and the action bar app icon
		mDrawerToggle = new ActionBarDrawerToggle(
				this, /* host Activity */
		mDrawerLayout, /* DrawerLayout object */
		R.drawable.ic_drawer, /* nav drawer image to replace 'Up' caret */
		R.string.navigation_drawer_open, /* "open drawer" description for accessibility */
		R.string.navigation_drawer_close /* "close drawer" description for accessibility */
				)
		{
			public void onDrawerOpened(View drawerView)
			{
				invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			}

			public void onDrawerClosed(View view) {
				invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			}
		};
		
		mDrawerToggle.setDrawerIndicatorEnabled(true);
		mDrawerLayout.setDrawerListener(mDrawerToggle);		
	}	
	
	@Override
    public void onDestroy()
	{
        // Unregister since the activity is about to be closed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		mBackExitCount = 0;
		
		// Register to receive message content updates
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
            new IntentFilter("message-content-updated"));
	}
	
	/**
	 * Fired by the "message-content-updated" broadcast; rebuilds the drawer list and reapplies the
	 * action bar title and colour from the current app settings.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver()
	{
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Update categories
            updateNav();
            updateDecoration();
        }
    };
	
	protected void setBackgroundWithAsset(String assetName, Boolean bgEnabled, int red, int green, int blue)
	{
		ImageView iv = (ImageView) findViewById(R.id.main_bgimage);
		Drawable bg = null;
		boolean bgset = false;
		
		// With the background enabled, an image for the named asset is tried first, then the
		// bg-home.jpg default; if neither loads, or the background is disabled, the plain RGB
		// colour is used.
		if (bgEnabled)
		{
			// check asset exists
			String filename = "asset-" + assetName + ".jpg";
			bg = ImageManagement.imageAsset(this, filename);
			if (bg == null)
			{
				// not available so use default image
				bg = ImageManagement.imageAsset(this, "bg-home.jpg");
			}
			if (bg != null)
			{
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setImageDrawable(bg);
				bgset = true;
			}
			
		}
		// Red, green and blue are expected in 0..255 as for Color.rgb.
		if (!bgset)
		{			
			// no image to use
			iv.setImageDrawable(new ColorDrawable(Color.rgb(red, green, blue)));		
		}
	}
	
	protected void setHeading(String title)
	{
		mCustomTitle = title;		
		updateDecoration();		
	}
	
	private void updateDecoration()
	{
		// Apply appearance defaults to nav bar
		DBMainConnector db = DBMainConnector.getManager(this);
	    
		// get colours
		String titleColour = db.getAppSetting("App-NavBarTextColour");
		int navbarColourValue = Color.BLACK;
		
		// Modify Action Bar title and colour
		ActionBar actionBar = getSupportActionBar();

		// Use HTML string to set title colour
		actionBar.setTitle(Html.fromHtml("<font color=\"" + titleColour + "\">" + mCustomTitle + "</font>"));

		// Modify navbar colour
		String navbarColour = db.getAppSetting("App-NavBarColour");
		// Falls back to black when no navbar colour is set; as above, an invalid string throws
		// from parseColor.
		if (navbarColour.isEmpty() == false)
		{
			navbarColourValue = Color.parseColor(navbarColour);
		}
		
		final ColorDrawable background = new ColorDrawable(navbarColourValue);
		actionBar.setBackgroundDrawable(background);
	}
	
	/**
	 * Call right after startActivity so the slide applies to that transition.
	 */
	protected void setStandardTransition()
	{
		// set the enter transition for the new content
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}	

	@Override
    protected void onPostCreate(Bundle savedInstanceState) 
	{
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

	// Hide any action bar items when the nav bar is open
	@Override
    public boolean onPrepareOptionsMenu(Menu menu)
	{
        // If the nav drawer is open, hide action items related to the content view
        boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
       
		// Every menu item is hidden while the drawer is open and shown again once it closes, since
		// the drawer callbacks invalidate the menu on each change.
		for (int x=0; x < menu.size(); x++)
        {
        	MenuItem menuItem = menu.getItem(x);
        	if (menuItem != null)
        	{        	
        		menuItem.setVisible(!drawerOpen);
        	}
        }
     
		return super.onPrepareOptionsMenu(menu);
    }

    /* The click listener for ListView in the navigation drawer */
    private class DrawerItemClickListener implements ListView.OnItemClickListener
    {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// skip header
			if (position != 0)
			{
				Intent intent = null;
				// The header view takes position 0 and the Messages entry is always appended last
				// by updateNav, so the final position opens messages and every other position maps
				// to a section.
				if (position == (parent.getCount()-1)) // messages
				{
					intent = MessagesActivity.newInstance(getBaseContext());
				}				
				else
				{
			        ItemSection sectionData = (ItemSection)parent.getItemAtPosition(position);
					intent = getIntentForSection(sectionData); 
				}
				if (intent != null)
				{
					// prevent activites being stacked up
			        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					
					// fade between activities
					overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
					
					// This activity is already removed by the cleared task; finishing it
					// explicitly ends it at once.
					finish();
				}
				mDrawerLayout.closeDrawer(mDrawerList);
			}
		}
    }
    
    public Intent getIntentForSection(ItemSection section)
    {
    	Intent intent = null;
    	// Section types not listed here, including -1 for messages, return null, and the click
    	// listener then only closes the drawer.
    	switch (section.getSectionTypeID())
    	{
	    	case 2: // content
	    		intent = ContentActivity.newInstance(getBaseContext(), section.getSectionID(), section.getContent());
	    		break;
	    	case 1: // link
	    		intent = ContentListActivity.newInstance(getBaseContext(), section.getSectionID());
	    		break;
	    	case 8: // bespoke
	    		intent = BespokeActivity.newInstance(getBaseContext(), section.getSectionID());
	    		break;
	    	case 10: // gallery
	    		intent = GalleryActivity.newInstance(getBaseContext(), section.getSectionID());
	    		break;
	    	case 9: // RSS
	    		intent = RSSActivity.newInstance(getBaseContext(), section.getSectionID());
	    		break;
	    	case 6: // products
	    	case 13: // specials
	    		// The section ID is passed twice, and the empty string is passed as given.
	    		intent = ProductListActivity.newInstance(getBaseContext(), section.getSectionID(), section.getSectionID(), "", section.getSectionName());
	    		break;		    		
            case 7: // web
	    		intent = WebActivity.newInstance(getBaseContext(), section.getContent(), section.getSectionName());
	    		break;		    		 
	    	case 11: // branchdetails
	    		intent = BranchListActivity.newInstance(getBaseContext(), section.getSectionID(), "", section.getSectionName());
	    		break;	    		
    	}
    	return intent;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
		// The toggle consumes home button presses to open or close the drawer; other items fall
		// through.
		if (mDrawerToggle.onOptionsItemSelected(item))
		{
			return true;
		}
			
		return super.onOptionsItemSelected(item);
    }
    
	public class NavListAdapter extends ArrayAdapter<ItemSection>
    {
    	private Context context;
    	private ArrayList<ItemSection> sectionList;
    	
    	private int textColour = Color.BLACK;
    	private int cellColour = Color.WHITE;
    	private boolean iconColourOverlay = false;
    	private int iconColour = Color.WHITE;
    	
    	final ImageLoader imageLoader = ImageLoader.getInstance();
    	    	
    	public NavListAdapter(Activity context , ArrayList<ItemSection> sectionList)
    	{
    		super(context, R.layout.navmenu_row, sectionList);
    		
    		this.sectionList = sectionList;
    		this.context = context;    		
    		
    		// Cache overrides
    		DBMainConnector db = DBMainConnector.getManager(this.context);			
    		
    		String textColourString = db.getAppSetting("App-MenuTextColour");
    		String cellColourString = db.getAppSetting("App-MenuCellColour");
    		String iconColourString = db.getAppSetting("App-MenuIconColour");
    		String iconOverlayString = db.getAppSetting("App-MenuIconOverride");
    		
    		// Each colour is read once when the adapter is built; a later settings change takes
    		// effect only when updateNav creates a new adapter.
    		textColour = textColourString.isEmpty() ? Color.BLACK : Color.parseColor(textColourString);
    		cellColour = cellColourString.isEmpty() ? Color.WHITE : Color.parseColor(cellColourString);
    		iconColour = iconColourString.isEmpty() ? Color.WHITE: Color.parseColor(iconColourString);
    		// Only the exact lowercase string "yes" turns on tinting of row icons.
    		iconColourOverlay = iconOverlayString.equals("yes");
    	}
    	
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated for every call; convertView is not reused.
			View rowView = inflater.inflate(R.layout.navmenu_row, null, true);

			TextView txtTitle = (TextView) rowView.findViewById(R.id.navmenu_row_title);
			ImageView imageView = (ImageView) rowView.findViewById(R.id.navmenu_row_image);

			rowView.setBackgroundColor(cellColour);
			
			// Positions here are adapter positions, which exclude the ListView header, so they
			// index sectionList directly without the offset applied in the click listener.
			ItemSection data = sectionList.get(position);
			txtTitle.setText(data.getSectionName());
			txtTitle.setTextColor(textColour);
			
			if (iconColourOverlay)
			{
				// SRC_ATOP keeps the icon's alpha and replaces its colour, so transparent areas
				// stay transparent.
				imageView.setColorFilter(iconColour, PorterDuff.Mode.SRC_ATOP);
			}
			
			if (data.getSectionTypeID() == -1) // messages
			{
				imageView.setImageResource(R.drawable.bb_messages);
			}
			else 
			{
				String imageURL = FreecomSettings.imageTabURL(data.getSectionID());
				imageLoader.displayImage(imageURL, imageView);
			}

			return rowView;
		}
    }
    
    @Override
	public void onBackPressed()
	{
    	if (isTaskRoot()) 
    	{
    		// The first back press on the root only arms the exit and shows a toast; the second
    		// finishes. onResume resets the count to 0, so leaving and returning needs two presses
    		// again.
    		if (mBackExitCount == 0)
    		{
    			mBackExitCount = 1;
    			Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();
    		}
    		else
    		{
    			finish();
    		}    
    	}
    	else
    	{
			super.onBackPressed();
    		
    		// Wish list and basket close with fade and zoom; other screens slide back to the
    		// right, mirroring setStandardTransition.
    		if ((this instanceof WishListActivity) || (this instanceof BasketActivity)) // fade and zoom out
    			overridePendingTransition(R.anim.fade_in, R.anim.zoom_out);
    		else
    			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    	}
	}

	/**
	 * Looks for assetID + ".png" in the app cache directory; returns null when the file is absent
	 * or any error occurs while reading it.
	 */
	protected Drawable getCellAsset(Context context, String assetID)
	{
		Drawable d = null;
		try 
		{
			File cacheDir = context.getCacheDir();
			String filename = assetID + ".png";			
			String assetPath = cacheDir.getAbsolutePath() + "/" + filename;
			File assetFile = new File(assetPath);
			if (assetFile.exists())
			{
				d = Drawable.createFromPath(assetPath);
			}
		} catch (Exception e) {}	
		
		return d;
	}
	
	/**
	 * An empty ID keeps the current style, which starts as the default font; a null ID throws on
	 * isEmpty.
	 */
	protected void buildFonts(String fontID1, String fontID2, String fontID3)
	{
		if (!fontID1.isEmpty())
		{
			mFontStyle1 = RNFontManager.getManager(this).getFont(fontID1);	
		}
		if (!fontID2.isEmpty())
		{
			mFontStyle2 = RNFontManager.getManager(this).getFont(fontID2);		
		}
		if (!fontID3.isEmpty())
		{		
			mFontStyle3 = RNFontManager.getManager(this).getFont(fontID3);	
		}
	}	
}
