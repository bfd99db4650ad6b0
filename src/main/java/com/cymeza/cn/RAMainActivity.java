/*
 * Sets up the main screen: a sliding side menu holding the topic menu fragment, and a content
 * frame whose fragments are swapped by setUpContentView and stacked on the back stack under a name
 * that is also their tag. onCreate builds the menu, the first content fragment and the image
 * cache, then opens the menu after one second. Opening the menu can run a tooltip walkthrough,
 * driven by the mFlagStep extra and the application's force-tooltip flag. The list is disabled
 * while a tooltip is pending and re-enabled afterwards. The top back stack entry is checked when
 * the screen is left, saved, resumed or gets a result, so a camera can be released or restarted
 * and sliding can be turned off or back on for the gallery.
 */
package com.cymeza.cn;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.cymeza.cn.fragment.RABaseFragment;
import com.cymeza.cn.fragment.RACameraFragment;
import com.cymeza.cn.fragment.RACameraGalleryFragment;
import com.cymeza.cn.fragment.RATopicContentFragment;
import com.cymeza.cn.fragment.RATopicMenuFragment;
import com.cymeza.cn.lib.TopicType;
import com.cymeza.cn.lib.cache.RAImageFetcher;
import com.cymeza.cn.lib.model.ContentInfo;
import com.cymeza.cn.lib.ui.RASlideLayout;
import com.cymeza.cn.lib.util.AndroidUtil;
import com.cymeza.cn.util.Util;
import com.cymeza.cn.view.CollectionTopicContent;

import java.util.List;

public class RAMainActivity extends RABaseActivity {

	/**
	 * Bundle key under which onSaveInstanceState stores the current content fragment and
	 * initFragment restores it.
	 */
	public static final String MAINCONTENT = "RAMainFragmentContent";
	public  RAApplication app;

	private Fragment fragment = null;

	private FragmentManager manager;
	public RASlideLayout slideLayout;
	/**
	 * Set from the "is_flag_step" extra; it makes the next menu open show the first tooltip and is
	 * cleared after that one open.
	 */
	private boolean mFlagStep;

	private RAImageFetcher imageCached;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ra_main_content_layout);
		app = (RAApplication) getApplication();
		// setSliddingMenu must run before initFragment so the menu layout is set before the menu
		// fragment is placed in R.id.menu_frame, and initImageCached needs manager to be set.
		manager = getSupportFragmentManager();
		setSliddingMenu();
		initFragment(savedInstanceState);
		initImageCached(this);
		initQuestionsReplies();
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String isFlagStep = extras.getString("is_flag_step");
			// Only a string that Boolean.valueOf reads as true, such as "true" or "TRUE", sets the
			// flag; "yes" or "1" leave it false.
			if (isFlagStep != null && !isFlagStep.isEmpty() && Boolean.valueOf(isFlagStep)) {
				mFlagStep = true;
			}
		}
		// open the menu shortly after start
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			public void run() {
				toggle();
			}
		}, 1000);
	}
	
	public void onBack(View v) {
		// The force flag is cleared before popping so a tooltip that is still waiting in
		// showTooltipPopup's delayed task is not shown over the previous screen.
		try {
			app.setForceShowTooltipPopup(false);
			recycleFragmentResource();
			manager.popBackStack();
		} catch (Exception e) {
			Log.e(TAG, "recycleFragmentResource - Exception", e);
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){

    	// The base class handles the key first; the result is then set to true for back and volume
    	// keys, so they count as consumed whatever the base returned.
    	boolean result = super.onKeyDown(keyCode, event);

    	switch(keyCode)
        {
    		case KeyEvent.KEYCODE_BACK:
               try {
            	   recycleFragmentResource();
               } catch (Exception e) {
            	   Log.e(TAG, "recycleFragmentResource - Exception", e);
               }
        	   result = true;
        	   break;
           case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);

                result = true;
                break;
           case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);

                result = true;
                break;
        }
        return result;
    }

	/**
	 * Fragments added by setUpContentView use the same string as back stack name and tag, so the
	 * name of the top entry finds the visible fragment. A camera fragment releases its camera, and
	 * a gallery fragment turns sliding back on, undoing setUpContentView. An empty back stack does
	 * nothing.
	 */
	private void recycleFragmentResource() throws Exception {
		if (manager != null && manager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry backStackEntry = manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1);
            Fragment frm = manager.findFragmentByTag(backStackEntry.getName());
            if (frm instanceof RACameraFragment) {
           	 ((RACameraFragment)frm).releaseCamera();
            } else if (frm instanceof RACameraGalleryFragment) {
			   slideLayout.setSlidingEnabled(true);
		    }
		}
	}
	
	public void onHome(View v) {
		Log.i(TAG, "on Home Clicked");
		toggle();
		
	}

	public void openMenuAndShowTooltip() {
		app.setForceShowTooltipPopup(true);
		setEnableSlideMenu(false);
		toggle();
	}

	private void showTooltipPopup(final int index) {
		// Does nothing unless the menu is open; otherwise the list scrolls to the top and, half a
		// second later, shows the tooltip for index only if the force flag is still set, clearing
		// it, or else re-enables the list.
		if (getSlideLayoutMenu().isMenuShowing()) {
			List<Fragment> fragments = manager.getFragments();
			for(final Fragment frgmnt : fragments)
			{
			    if(frgmnt instanceof RATopicMenuFragment)
			    {
			    	final RATopicMenuFragment frg = (RATopicMenuFragment)frgmnt;
			    	frg.getListView().smoothScrollToPosition(0);
			    	new Handler().postDelayed(new Runnable() {
		                 @Override
		                 public void run() {
		                	 Log.i(TAG, "force show tooltip popup: " + (app.getForceShowTooltipPopup() ? "true" : "false"));
                			 if (app.getForceShowTooltipPopup()) {
                				frg.updateTooltipPopup(index);
                				app.setForceShowTooltipPopup(false);
                			 } else {
                				 setEnableSlideMenu(true);
               				 }
		                }
		            }, 500);
			    }
			}
    	}
	}

	/**
	 * Index -1 is passed to clear any tooltip when the menu closes, and the list is enabled again.
	 */
	private void forceCloseTooltipPopup() {
		List<Fragment> fragments = manager.getFragments();
		for(Fragment frgmnt : fragments)
		{
		    if(frgmnt instanceof RATopicMenuFragment)
		    {
			 	((RATopicMenuFragment) frgmnt).updateTooltipPopup(-1);
			 	setEnableSlideMenu(true);
		    }
		}
	}

	/**
	 * Turns touch and scroll-container behaviour of each topic menu list on or off, so the menu
	 * cannot be used while a tooltip is pending.
	 */
	private void setEnableSlideMenu(boolean isEnabled) {
		List<Fragment> fragments = manager.getFragments();
		for(Fragment frgmnt : fragments)
		{
		    if(frgmnt instanceof RATopicMenuFragment)
		    {
		    	RATopicMenuFragment frg = (RATopicMenuFragment)frgmnt;
			 	frg.getListView().setEnabled(isEnabled);
			 	frg.getListView().setScrollContainer(isEnabled);
		    }
		}
	}

	public void updateScore() throws Exception {
		List<Fragment> fragments = manager.getFragments();
		for(Fragment frgmnt : fragments)
		{
		    if(frgmnt instanceof RATopicMenuFragment)
		    {
		    	RATopicMenuFragment frg = (RATopicMenuFragment)frgmnt;
			 	frg.updateScore();
		    }
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		try {
			// The camera is released before the content fragment is saved, and any failure is only
			// logged so saving the state is not stopped.
			recycleFragmentResource();
			if(manager != null) {
				manager.putFragment(outState, MAINCONTENT, manager.findFragmentById(R.id.content_frame));
			}
		} catch (Exception e) {
			Log.e(TAG, "onSaveInstanceState - Exception", e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Restarts the camera only when a camera fragment is on top of the back stack, the same
		// case that recycleFragmentResource releases.
		checkAndResumeCamera();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void checkAndResumeCamera() {
		if (manager != null && manager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry backStackEntry = manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1);
            Fragment frm = manager.findFragmentByTag(backStackEntry.getName());
            if (frm instanceof RACameraFragment) {
            	((RACameraFragment)frm).restartCamera();
            }
		}
	}

	/**
	 * fragmentName is used both as the tag and as the back stack name, which
	 * recycleFragmentResource, checkAndResumeCamera and getActiveFragment rely on. The menu is
	 * closed 50 ms later, after the transaction is committed. For the gallery fragment sliding is
	 * turned off until it leaves the top of the stack.
	 */
	public void setUpContentView(Fragment fragment, String fragmentName) {
		this.fragment = fragment;
		final FragmentTransaction transaction = manager.beginTransaction();
		transaction.setCustomAnimations(R.anim.ra_slide_in_right, R.anim.ra_slide_out_left, R.anim.ra_slide_in_left, R.anim.ra_slide_out_right);
		transaction.replace(R.id.content_frame, fragment, fragmentName);
		transaction.addToBackStack(fragmentName).commit();
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			public void run() {
				slideLayout.showContent();
			}
		}, 50);

		if (fragment instanceof RACameraGalleryFragment) {
			slideLayout.setSlidingEnabled(false);
		}
	}

	public RABaseFragment getActiveFragment() {
		// Returns null when the back stack is empty, which includes the first content fragment
		// from initFragment because it is not added to the back stack; the cast requires the top
		// fragment to be an RABaseFragment.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			return null;
		}
		String tag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() -1).getName();

		return (RABaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
	}

	private void setSliddingMenu() {
		slideLayout = getSlideLayoutMenu();
		
		// With no R.id.menu_frame in the layout the menu layout is added and sliding is on;
		// otherwise an empty View fills the menu slot and sliding is off.
		if (findViewById(R.id.menu_frame) == null) {
			setMenuView(R.layout.ra_menu_layout);
			slideLayout.setSlidingEnabled(true);
			slideLayout.setTouchModeAbove(1);
			if(AndroidUtil.hasHoneycomb()) {
				getActionBar().setDisplayHomeAsUpEnabled(true);
			}
	    } else {
	    	View v = new View(this);
	    	setMenuView(v);
	    	slideLayout.setSlidingEnabled(false);
	    	slideLayout.setTouchModeAbove(2);
	    }
		
		slideLayout.setBehindOffsetRes(R.dimen.ra_sliding_menu_offset);
		slideLayout.setShadowWidthRes(R.dimen.ra_slide_shadow_width);
		slideLayout.setShadowDrawable(R.drawable.ra_slide_menu_shadow);
		slideLayout.setBehindScrollScale(0.8f);
		slideLayout.setFadeDegree(0.8f);
		
		slideLayout.setOnOpenListener(new RASlideLayout.OnOpenListener() {

			@Override
			public void onOpen() {
				// On the first open after a flag-step start, the list is locked when the counter
				// allows a tooltip, tooltip 0 is shown 500 ms later, and the counter is raised
				// once before mFlagStep is cleared, so later opens take the other branch.
				if (mFlagStep) {
					if (app.getShowCounter()) {
						app.setForceShowTooltipPopup(true);
						setEnableSlideMenu(false);
					}
					new Handler().postDelayed(new Runnable() {
		                 @Override
		                 public void run() {
		                	if (app.getShowCounter()) {
		         				Log.i(TAG, "call showTooltipPopup - flagStep");
		         				showTooltipPopup(0);
		         			} else {
		         				setEnableSlideMenu(true);
		         			}
		                	if (mFlagStep) {
			         			app.increaseTooltipCounter();
			         			mFlagStep = false;
		                	}
		                }
		            }, 500);
				} else {
					if (app.getForceShowTooltipPopup()) {
						setEnableSlideMenu(false);
     				}
					// A delay of 0 still runs the check after the current open callback has
					// returned, and tooltip 0 is shown only when the force flag was set by
					// openMenuAndShowTooltip.
					new Handler().postDelayed(new Runnable() {
		                 @Override
		                 public void run() {
		                	 if (app.getForceShowTooltipPopup()) {
		         				Log.i(TAG, "call showTooltipPopup - none");
		         				showTooltipPopup(0);
		         			} else {
		         				setEnableSlideMenu(true);
		         			}
		                }
		            }, 0);
				}
			}
		});
		
		slideLayout.setOnCloseListener(new RASlideLayout.OnCloseListener() {
			
			@Override
			public void onClose() {
				Log.i(TAG, "on close slide layout listener");
				forceCloseTooltipPopup();
			}
		});
	}

	public void setSlidingActionBar(boolean enable) {
		setSlidingActionBarEnabled(enable);
	}

	public RASlideLayout getSlideLayout() {
		return slideLayout;
	}

	public void onVideoItemPressed(ContentInfo content, TopicType topicType, String headerTitle) {
		Intent intent = RAVideoPlayerActivity.newInstance(this, content, headerTitle);
		startActivity(intent);
	}

	public void onYoutubeItemPressed(ContentInfo content, TopicType topicType, String headerTitle) {
		try {
			Intent intent = RAWebViewPlayerActivity.newInstance(this, content, headerTitle);
			startActivity(intent);
		} catch (Exception e) {
			Log.e(TAG, "Exception Youtube", e);
		}
	}	
	
	public void onVideoYoutubeItemPressed(ContentInfo content) {
			String videoId = content.getUrl().split("v=")[1];
			 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
			    final List<ResolveInfo> appList = getPackageManager().queryIntentActivities(i,
			        PackageManager.MATCH_DEFAULT_ONLY);
			    // no YouTube app installed
			    if (appList.size() == 0) {
			    	i = new Intent(this, RAMainActivity.class);
			    	i.putExtra("VIDEO_ID", videoId);
			    }
			    startActivity(i);
	}

	public RAImageFetcher getImageCached() {
		return imageCached;
	}

	/**
	 * Initialises the image cache
	 * @param context - Activity
	 */
	private void initImageCached(Context context) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		// The cache size passed in is half the longest screen side, e.g. a 1080x1920 screen gives
		// 960; the fetcher is made only once.
		int longest = height > width ? height : width;
		if (imageCached == null) {
			imageCached = new RAImageFetcher(context, (longest
					/ 2));
			imageCached.addImageCache(manager);
			imageCached.setImageFadeIn(true);
		}
	}
	
	private void initFragment(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			fragment = manager.getFragment(savedInstanceState, RAMainActivity.MAINCONTENT);
		}

		RATopicMenuFragment menuFragment = new RATopicMenuFragment();

		// Without a saved fragment, the content starts with the collection of the first topic menu
		// of the topic session.
		if (fragment == null) {
			CollectionTopicContent collection = RATopicMenuFragment.getCollection(app, menuFragment.getTopicMenus(this, RATopicMenuFragment.MenuSessionType.TOPIC_SESSION).get(0));
			fragment = new RATopicContentFragment(this, collection);
		}

		FragmentTransaction transaction = manager.beginTransaction().setCustomAnimations(R.anim.ra_slide_in_right, R.anim.ra_slide_out_left, R.anim.ra_slide_in_left, R.anim.ra_slide_out_right);
		transaction.replace(R.id.content_frame, fragment).commit();
		manager.beginTransaction().replace(R.id.menu_frame, menuFragment).commit(); 
	}

    private void initQuestionsReplies() {
		Util.setQuestionsReplies(app.getStoreYouScore().getResults());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When a result with request code 100 arrives while the gallery fragment is on top,
        // sliding is turned off again so the gallery keeps the state setUpContentView gave it.
        if (requestCode == 100 && manager != null && manager.getBackStackEntryCount() > 0) {
        	FragmentManager.BackStackEntry backStackEntry = manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1);
        	Fragment frm = manager.findFragmentByTag(backStackEntry.getName());
        	if (frm instanceof RACameraGalleryFragment) {
        		slideLayout.setSlidingEnabled(false);
        	}
        }
    }
	
	
}
