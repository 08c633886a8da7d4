package com.raldelia.imageLocker.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.Toast;

import com.raldelia.imageLocker.App;
import com.raldelia.imageLocker.R;

import java.io.File;
import java.util.List;

public class PackageUtil {
    
    /**
     * Flags of 0 fetch only basic info; NameNotFoundException is swallowed and yields null.
     */
    public static PackageInfo getPackageInfo(Context context, String pName) {
        PackageManager pmgr = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pmgr.getPackageInfo(pName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return info;
    }
    
    /**
     * An unknown package counts as disabled.
     */
    public static boolean isPackageEnabled(Context context, String pName) {
        PackageInfo pInfo = getPackageInfo(context, pName);
        return (pInfo == null) ? false : pInfo.applicationInfo.enabled;
    }

    public static boolean isPackageInstalled(Context context, String pName) {
        return getPackageInfo(context, pName) != null;
    }

    public static String getSourceDir(Context context, String pName) {
        PackageInfo pInfo = getPackageInfo(context, pName);
        return (pInfo == null) ? "" : pInfo.applicationInfo.sourceDir;
    }
    
    /**
     * Uses the APK file's last-modified time in milliseconds as the install time; an unknown
     * package gives 0.
     */
    public static long getAppInstalledTime(Context context, String pName) {
        PackageInfo pInfo = getPackageInfo(context, pName);
        return (pInfo == null) ? 0 : new File(pInfo.applicationInfo.sourceDir).lastModified();
    }
    
    /**
     * Returns the user-visible label, or null if the package is not installed.
     */
    public static String getApplicationName(Context context, String pName) {
        PackageManager pmgr = context.getPackageManager();
        String appName = null;
        try {
            appName 
            = pmgr.getApplicationLabel(pmgr.getApplicationInfo(pName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appName = null;
        }
        return appName;
    }
    
    /**
     * Any failure, not just an unknown package, gives null.
     */
    public static Drawable getIcon(Context context, String pName) {
        PackageManager pmgr = context.getPackageManager();
        Drawable drawable = null;
        try {
            drawable = pmgr.getApplicationIcon(pName);
        } catch (Exception e) {
        }
        return drawable;
    }
    
    @SuppressWarnings("deprecation")
	private static String getTopPackage(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        
        String topPkg = null;
        if (runningTaskInfos != null) {
            topPkg = runningTaskInfos.get(0).topActivity.getPackageName();
        }
        return topPkg;
    }
    
	/**
	 * True only when the package exists and its FLAG_SYSTEM bit is set.
	 */
	public static boolean isSystemApp(Context context, String packageName) {
		boolean isSystem = false;
		PackageInfo info = getPackageInfo(context, packageName);
		if (info != null) {
			isSystem = (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
		}
		return isSystem;
	}
	
	/**
	 * A package counts as factory when its first signature equals the first signature of the
	 * "android" platform package. An unknown package logs the exception and gives false.
	 */
	public static boolean isFactoryApp(Context context, String packageName) {
		boolean isFactory = false;
		try {
			PackageInfo sys = context.getPackageManager().getPackageInfo("android", PackageManager.GET_SIGNATURES);
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo != null && sys != null) {
            	if (packageInfo.signatures != null && sys.signatures[0].equals(packageInfo.signatures[0])) {
            		isFactory = true;
            	}
            }
            
        } catch (PackageManager.NameNotFoundException e) {
        	e.printStackTrace();
        }
		return isFactory;
	}
	
	public static void startDetailInPlay(Context context) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + App.getInstance().getPackageName()));
        boolean success = false;
        try {
            context.startActivity(intent);
            success = true;
        } catch (Exception e) {
        }
        if (!success) {
        	Toast.makeText(context, R.string.no_google_play, Toast.LENGTH_SHORT).show();
        }
	}
	
	/**
	 * Same as startDetailInPlay, but for any package name.
	 */
	public static void startPkgInPlay(Context context, String pname) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + pname));
        boolean success = false;
        try {
            context.startActivity(intent);
            success = true;
        } catch (Exception e) {
        }
        if (!success) {
        	Toast.makeText(context, R.string.no_google_play, Toast.LENGTH_SHORT).show();
        }
    }
	

}
