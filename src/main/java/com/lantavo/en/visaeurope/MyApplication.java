/*
 * Application entry point that sets up shared services once in onCreate and keeps a static
 * reference to itself. Those services are Paper, the app context, MMKV storage, the context
 * holder, the activity stack, language strings for three locales, the Glide-based image loader and
 * the database. Static helpers read that reference for translations, the version name and the
 * logged-in user via UserSession. It also pins the font scale to the default by resetting the
 * resource configuration whenever the scale differs from 1.
 */
package com.lantavo.en.visaeurope;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.lantavo.en.visaeurope.db.DatabaseProvider;
import com.lantavo.en.visaeurope.entity.UserInfo;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.dpviews.ContextHolder;
import com.lantavo.dalvitra.modules.glide.GlideImageLoader;
import com.lantavo.dalvitra.utils.ActivityStackManager;
import com.lantavo.dalvitra.utils.AppContext;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import lib.image.loader.ImageLoader;

public class MyApplication extends MultiDexApplication implements ContextHolder.ContextProvider {


    /**
     * Assigned in onCreate; helpers that dereference it, such as getAppVersionName, need onCreate
     * to have run.
     */
    public static MyApplication instance;

    public static String translate(String key) {
       return LanguageUtils.getString(key);
    }

    public static String getLocalString(String key) {
        return translate(key);
    }



    public static String getAppVersionName() {
        PackageManager packageManager = instance.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(instance.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Null when the package manager cannot find this package.
            return null;
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static UserInfo getUserInfo(){

            return UserSession.getUserInfo();
    }


    public static boolean isLoggedIn() {
        return UserSession.isLoggedIn();
    }

    public static String getUserId2() {
        // Returns the literal four-letter string "null", not a null reference, when no user is
        // stored.
        return getUserInfo() == null ? "null" : getUserInfo().getUserId();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate, so classes in them can load during
        // initialization.
        MultiDex.install(this);
    }

    @Override
    public String[] getStrings() {
       return CommonUtils.getMonthNames();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Any scale other than exactly 1.0, for example 1.3 from system settings, is replaced by a
        // default configuration whose font scale is 1, so text keeps its designed size.
        if(resources.getConfiguration().fontScale != 1.0f){
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
                createConfigurationContext(configuration);
            }else{
                resources.updateConfiguration(configuration,resources.getDisplayMetrics());
            }
        }
       return resources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //监听系统修改字体大小
        if(newConfig.fontScale != 1.0f){
            // Calling getResources reapplies the default configuration before the superclass
            // handles the change.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any initializer below, so code they run can reach the instance.
        instance = this;

        io.paperdb.Paper.init(this);
        // BuildConfig.DEBUG is false, so AppContext and ContextHolder are both set up in non-debug
        // mode.
        AppContext.init(this,BuildConfig.DEBUG);
        app.storage.MmkvManager.initialize(this);
        ContextHolder.setProvider(this,BuildConfig.DEBUG);


        //注册Activity栈，方便管理
        ActivityStackManager.init(this);

        //init 语言
        LanguageUtils.init(this,"en_US","es_ES","pl_PL");

        //注册图片加载器
        ImageLoader.getInstance().setLoader(new GlideImageLoader());

        // The database is initialized last, after storage, language and image loading are
        // registered.
        DatabaseProvider.getInstance().init(this);
    }
}
