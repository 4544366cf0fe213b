/*
 * Start screen that sets up an ad helper, asks for the storage, camera and audio permissions, then
 * shows its layout with a native ad placeholder. Its public methods taking a View launch the
 * gallery picker, the camera page, an ads run or the settings screen. Denied permissions lead to
 * an AppMinixDialog whose grant button, depending on isOpenSetting, either asks again or opens
 * this app's system settings page.
 */
package com.garreza.plus.mainpage;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.garreza.plus.basisplatform.appsetting.AppSettingActivity;
import com.garreza.plus.gallery.ui.GalleryPick;
import com.bocus.cubos.gallery.GalleryLoader;
import com.camera.beauty.plus.photoeditor.sweetcam.CenterAds;
import com.camera.beauty.plus.photoeditor.sweetcam.other.CenterMain;
import com.camera.beauty.plus.photoeditor.sweetcam.other.MoreApps;
import com.camera.beauty.plus.photoeditor.sweetcam.permission.AppMinixCompat;
import com.camera.beauty.plus.photoeditor.sweetcam.permission.AppMinixDialog;
import com.camera.beauty.plus.photoeditor.sweetcam.permission.AppMinixDialogListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainMyActivity
   extends Activity implements AppMinixDialogListener
{
	/**
	 * Holds the permissions to request; after a result it is rebuilt to hold only the denied ones.
	 */
	private List<String> permissionList = new ArrayList<String>();
	/**
	 * Chooses what onGrant does: true opens system app settings, false asks for the permissions
	 * again.
	 */
	private boolean isOpenSetting = false;
	private AppMinixDialog appMinixOpneSettingDialog;

	private GalleryLoader galleryLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		CenterAds.start(this);

		openAcceptPermissions();
		// The layout is looked up by resource name at runtime rather than through R, and the
		// native ad is then placed into the "fl_adplaceholder" view.
		setContentView(getResources().getIdentifier("_activity_main", "layout", getPackageName()));
		CenterMain.showNativeWithNameView("native_demo", this, "fl_adplaceholder");
	}

	public void visibleView()
	{

	}

	public void clickGallery(View view) {
		Intent galleryIntent = new Intent(this, GalleryPick.class);
		galleryIntent.putExtra("folder_name", "Camera");
		galleryIntent.putExtra("enter_page", "photo_album_import_enter_gallery_page");
		galleryIntent.putExtra("query_media_type", 1);
		galleryIntent.putExtra("get_path_mode", true);
		galleryIntent.putExtra("go_to_brush_page", false);
		// Opens the picker on the "Camera" folder with path mode on and brush page off, under
		// request code 22.
		startActivityForResult(galleryIntent, 22);
	}

	public void clickCamera(View view)
	{
		// The launch's route (key_route_child, its query extras, uri_cmd_full) goes on to the camera page.
		startActivity(new Intent(this, MainActivity.class).putExtras(getIntent()));
	}

	public void onClickAds(View view)
	{
		CenterAds.loadAndRunads(this, "gift_ads_main");
	}

	public void onClickSetting(View view)
	{
		startActivity(new Intent(this, AppSettingActivity.class));
	}

	@Override
	public void onBackPressed()
	{
		// super is not called, so back shows the more-apps screen instead of closing this
		// activity.
		MoreApps.showMoreApp(this, true);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Only request code 200, the one openAcceptPermissions uses, is handled.
		if (requestCode == 200)
		{
			permissionList.clear();
			// permissions and grantResults are parallel arrays; an empty result array leaves the
			// list empty and shows no dialog.
			for (int i = 0; i < grantResults.length; i++)
			{
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
				{
					permissionList.add(permissions[i]);
				}
			}

			if (!permissionList.isEmpty())
			{
				// When a rationale can still be shown, the dialog's grant button asks again;
				// otherwise it points the user to system settings with a changed message and
				// button text.
				if (AppMinixCompat.shouldShowRequestPermissionRationale(this, permissionList))
				{
					isOpenSetting = false;
					new AppMinixDialog(this).setListener(this).show();
				}
				else
				{
					isOpenSetting = true;
					appMinixOpneSettingDialog = new AppMinixDialog(this).setListener(this);
					appMinixOpneSettingDialog.show();
					appMinixOpneSettingDialog.setTextMessage("If you reject permission, you cannot use this function\nPlease turn on permissions at [Setting] > [Permission]").setGrantButtonMessage("Go to Setting");
				}
			}
		}
	}
	
	private void openAcceptPermissions()
	{
		try
		{
			permissionList.clear();
			permissionList.addAll(Arrays.asList(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}));

			boolean isPermissionRequested;

			isPermissionRequested = permissionList != null;

			// A request is made only when AppMinixCompat reports that not all three are granted;
			// any exception is printed and swallowed.
			if (!AppMinixCompat.isGrantedPermission(this, permissionList) & isPermissionRequested)
			{
				if (!permissionList.isEmpty())
				{
					String[] permissions = permissionList.toArray(new String[permissionList.size()]);
					AppMinixCompat.requestPermissions(this, permissions, 200);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onGrant(Dialog dialog)
	{
		// The settings intent opens this package's details page as a new task, kept out of history
		// and recents; this branch leaves the dialog open.
		if (isOpenSetting == true)
		{
			Intent intent = new Intent();
			intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setData(Uri.parse("package:" + getPackageName()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			startActivity(intent);
		}
		else
		{
			dialog.dismiss();
			openAcceptPermissions();
		}
	}

	@Override
	public void onLater(Dialog dialog)
	{
		dialog.dismiss();
	}

}
