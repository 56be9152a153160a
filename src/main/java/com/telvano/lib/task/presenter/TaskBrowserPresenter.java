/*
 * Builds and drives the task browser screen. initActionBar inflates a custom action bar and wires
 * its back and more images through ActionBarClickListener. The more image opens a popup whose
 * items go through MoreMenuClickListener back to onMoreMenuClick. The page URL comes from the
 * activity intent's "webUrlKey" extra, for both copying and opening elsewhere. attachWebView reads
 * the title view from the custom action bar, so it needs initActionBar to have run first.
 */
package com.telvano.lib.task.presenter;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvano.lib.R;
import com.telvano.lib.util.AppLog;
import com.telvano.lib.task.actuator.LocalStrings;
import com.telvano.lib.task.actuator.TaskWebManager;
import com.telvano.lib.task.util.TaskUtils;
import com.telvano.lib.task.view.TaskBrowser;
import com.telvano.lib.task.view.TaskShowMsg;

public class TaskBrowserPresenter {

   private static final TaskBrowserPresenter INSTANCE = new TaskBrowserPresenter();

   private TaskBrowserPresenter(){

   }

   public static TaskBrowserPresenter getInstance(){
      return INSTANCE;
   }

   /**
    * Returns null without an activity. A bar that is already non-null comes back untouched, which
    * keeps a second call from inflating and binding again.
    */
   public ActionBar initActionBar(TaskBrowser activity, View windowActionbar, ActionBar actionBar) {
      if(activity == null) return null;

      if (actionBar == null) {
         actionBar = activity.getActionBar();
      } else {
         return actionBar;
      }

      // If the activity has no action bar, nothing is styled and null is returned.
      if (actionBar != null) {
         styleActionBar(activity, actionBar);
         bindActionBarListeners(activity, windowActionbar, actionBar);
      }
      return actionBar;
   }

   /**
    * Replaces the bar's content with the inflated custom layout, filling the bar and centred, and
    * shows only that custom view.
    */
   private void styleActionBar(Activity activity, ActionBar actionBar) {
      actionBar.setIcon(R.mipmap.telvano_task_white_back);
      ActionBar.LayoutParams actionBarParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
      LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      // Without an inflater, the icon is set but no custom view is installed. In that case
      // bindActionBarListeners finds no custom view and returns.
      if (layoutInflater == null) return;

      View actionBarLayout = layoutInflater.inflate(R.layout.telvano_task_actionbar_view, null);
      actionBar.setCustomView(actionBarLayout, actionBarParams);

      // The layout is read back from the bar, so later lookups use the view the bar actually
      // holds.
      actionBarLayout = actionBar.getCustomView();
      actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

      actionBarLayout.findViewById(R.id.telvano_task_actionbar_more);
      actionBarLayout.findViewById(R.id.telvano_task_actionbar_title);
      actionBar.show();
   }

   /**
    * Throws if the custom layout lacks the back or more image, because the listeners are set
    * without null checks.
    */
   private void bindActionBarListeners(TaskBrowser activity, View windowActionbar, ActionBar actionBar) {
      View actionBarLayout = actionBar.getCustomView();
      if(actionBarLayout == null) return;

      ImageView backImage = actionBarLayout.findViewById(R.id.telvano_task_actionbar_back);
      ImageView moreImage = actionBarLayout.findViewById(R.id.telvano_task_actionbar_more);

      // One listener for both images; it tells them apart by reference.
      ActionBarClickListener listener = new ActionBarClickListener(this,backImage,activity,moreImage,windowActionbar,actionBar);
      backImage.setOnClickListener(listener);
      moreImage.setOnClickListener(listener);
   }

   /**
    * Steps back through the WebView history while it has any and only then closes the activity.
    * With no WebView, nothing happens.
    */
   void goBackOrFinish(Activity activity,WebView webView){
      if(webView == null) return;
      if (webView.canGoBack()) {
         webView.goBack();
      } else  if(activity != null){
         activity.finish();
      }
   }

   /**
    * Places the popup just under the action bar at the top-right. yOffset adds the status bar and
    * action bar heights, so 24 px plus 56 px is 80 px from the top. xOffset is 5 dp from the right
    * edge, which is 15 px at density 3. actionBar must be non-null.
    */
   final void showMoreMenu(TaskBrowser activity, View windowActionbar, ActionBar actionBar){
      int yOffset = TaskUtils.getStatusBarHeight(activity) + actionBar.getHeight();
      int xOffset = TaskUtils.dp2px(activity,5.0F);
      LayoutInflater layoutInflater = activity.getLayoutInflater();
      View moreView = layoutInflater.inflate(R.layout.telvano_task_actionbar_more_view, null);

      PopupWindow moreMenu = createMoreMenuWindow(activity,moreView);

      bindMoreMenuItems(activity,moreView,moreMenu);

      if(null != moreMenu){
         moreMenu.showAtLocation(windowActionbar, Gravity.TOP | Gravity.END, xOffset,yOffset);
      }
   }

   /**
    * The popup is focusable and sized to its content. The BitmapDrawable has no bitmap, so it
    * gives a background that draws nothing, and touches outside the popup close it.
    */
   private PopupWindow createMoreMenuWindow(Activity activity,View moreView){
      PopupWindow moreMenu = new PopupWindow(moreView,WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,true);
      moreMenu.setOutsideTouchable(true);
      moreMenu.setAnimationStyle(android.R.style.Animation_Dialog);
      moreMenu.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
      return moreMenu;
   }

   /**
    * All four items share one listener, which closes this popup before acting. Only refresh, copy
    * and open-browser get labels from LocalStrings.
    */
   private void bindMoreMenuItems(TaskBrowser activity,View moreView,PopupWindow moreMenu){
      if ( null == moreView ) return;

      TextView refreshTv = moreView.findViewById(R.id.telvano_task_refresh);
      TextView copyTv = moreView.findViewById(R.id.telvano_task_copy);
      TextView cleanTv = moreView.findViewById(R.id.telvano_task_default_clean);
      TextView openTv = moreView.findViewById(R.id.telvano_task_default_browser);

      refreshTv.setText(LocalStrings.getInstance().getRefreshLabel());
      copyTv.setText(LocalStrings.getInstance().getCopyLinkLabel());
      openTv.setText(LocalStrings.getInstance().getOpenBrowserLabel());

      MoreMenuClickListener listener = new MoreMenuClickListener(this,moreMenu,activity);
      refreshTv.setOnClickListener(listener);
      copyTv.setOnClickListener(listener);
      cleanTv.setOnClickListener(listener);
      openTv.setOnClickListener(listener);
   }

   /**
    * Dispatches by view id. Only the refresh, copy and open-browser ids lead to an action; any
    * other id, or a null view or activity, does nothing.
    */
   void onMoreMenuClick(TaskBrowser activity,View view){
      if(null == view || activity == null) return;

      if (view.getId() == R.id.telvano_task_refresh) {
         AppLog.log("task browser click more menu refresh");
         reloadPage(activity);
      } else if (view.getId() == R.id.telvano_task_copy) {
         copyUrl(activity);
      } else if (view.getId() == R.id.telvano_task_default_browser) {
         openInBrowser(activity);
      }
   }

   private void reloadPage(TaskBrowser activity){
      WebView webView = activity.getWebView();
      if(webView != null){
         webView.reload();
      }
   }

   /**
    * Copies the "webUrlKey" extra to the clipboard and shows the localized success message.
    */
   private void copyUrl(TaskBrowser activity){
      Intent intent = activity.getIntent();
      if(intent != null){
         String url = intent.getStringExtra("webUrlKey");
         TaskUtils.copyToClipboard(activity,url);
         String msg = LocalStrings.getInstance().getCopySuccessLabel();
         TaskShowMsg.getInstance().showCopySuccessMsg(activity,msg);
      }
   }

   /**
    * Hands the URL to whatever app handles ACTION_VIEW. A null URL makes Uri.parse throw, and with
    * no matching app startActivity throws; both are caught and printed.
    */
   private void openInBrowser(TaskBrowser activity){
      Intent intent = activity.getIntent();
      if(intent != null){
         String url = intent.getStringExtra("webUrlKey");
         Intent browserIntent = new Intent();
         browserIntent.setAction(Intent.ACTION_VIEW);
         Uri uri;
         try {
            uri = Uri.parse(url);
            browserIntent.setData(uri);
            activity.startActivity(browserIntent);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Reuses the given layout or creates one. Colour 0 is ARGB with zero alpha, so the layout is
    * fully transparent.
    */
   public RelativeLayout createTransparentLayout(Activity activity, RelativeLayout layout){
      if(layout == null){
         layout = new RelativeLayout(activity);
      }
      layout.setBackgroundColor(0);
      return layout;
   }

   /**
    * Reuses or creates the WebView and lets TaskWebManager configure it with the action bar's
    * title view. actionBar must already hold the custom view from initActionBar, or this throws.
    */
   public WebView attachWebView(Activity activity, WebView webView, ActionBar actionBar){
      if(webView == null){
         webView = new WebView(activity);
      }
      View actionBarLayout = actionBar.getCustomView();
      TextView titleTv = actionBarLayout.findViewById(R.id.telvano_task_actionbar_title);
      TaskWebManager.getInstance().configure(activity, webView, true,titleTv);
      webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
      return webView;
   }

   /**
    * Starts loading before the views are attached, then lays the full-size layout over the
    * activity's existing content. Nothing happens if the activity, layout or WebView is null.
    */
   public void loadAndAttach(Activity activity, RelativeLayout relativeLayout, WebView webView, String url){
      if(activity == null || webView == null || relativeLayout == null) return;

      webView.loadUrl(url);
      relativeLayout.addView(webView);
      activity.addContentView(relativeLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
   }
}
