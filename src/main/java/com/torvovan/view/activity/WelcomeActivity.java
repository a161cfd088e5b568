/*
 * Shows a splash screen, asks for runtime permissions after a two-second delay, and then either
 * opens the screen for the saved run type or reveals a picker of four run types. setupListeners
 * drives the whole flow: it starts the splash fade, schedules the permission check, fetches domain
 * configuration for a signed-in account, wires focus effects on the picker entries, and tries a
 * one-time sign-in from a stored account. The run type kept in KitchenSettings is the shared
 * state: onViewClicked and enterElectronicMenu write it, navigateByRunType reads it. Network
 * results arrive in ApiCallback subclasses, which save domain configs and tokens through
 * ServiceUrls and restart socket sync.
 */
package com.torvovan.view.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import app.common.ToastUtil;
import app.database.AreaDomainUrlDao;
import app.database.LoginAccountDao;
import app.net.ApiCallback;
import app.net.HttpClient2;
import app.net.ServiceUrls;
import app.util.GsonHolder;
import app.util.ListUtil;

import butterknife.Bind;
import butterknife.OnClick;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.ManagerApp;
import com.torvovan.manager.StoragePaths;
import com.torvovan.mo.AreaDomainConfig;
import com.torvovan.mo.AreaDomainUrl;
import com.torvovan.mo.JsonData;
import com.torvovan.mo.LoginAccount;
import com.torvovan.mo.ValririoToken;
import com.torvovan.sync.SocketSyncManager;
import com.torvovan.view.dialog.DialogAccountLoginNew;
import com.torvovan.view.dialog.DialogCustomer;
import com.torvovan.view.dialog.DialogTangduVersion;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {
    /**
     * These fields are assigned by WelcomeActivity$$ViewBinder.bind and nulled by its unbind; they
     * must stay non-private because the binder writes them directly.
     */
    @Bind(R.id.welcome_iv)
    ImageView welcomeIv;
    @Bind(R.id.kds_run_type_iv)
    ImageView kdsRunTypeIv;
    @Bind(R.id.kds_run_type_ll)
    LinearLayout kdsRunTypeLl;
    @Bind(R.id.ads_run_type_iv)
    ImageView adsRunTypeIv;
    @Bind(R.id.ads_run_type_ll)
    LinearLayout adsRunTypeLl;
    @Bind(R.id.tv_run_type_iv)
    ImageView tvRunTypeIv;
    @Bind(R.id.tv_run_type_ll)
    LinearLayout tvRunTypeLl;
    @Bind(R.id.menu_run_type_iv)
    ImageView menuRunTypeIv;
    @Bind(R.id.menu_run_type_ll)
    LinearLayout menuRunTypeLl;
    @Bind(R.id.run_type_select_ll)
    LinearLayout runTypeSelectLl;


    /**
     * Every entry must be granted before navigation; the same array is checked by
     * hasAllPermissions and passed to requestPermissions, so adding a permission here affects
     * both.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.CAMERA
    };

    @Override
    protected void prepareData() {
        adjustDensity();
        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setupListeners() {
        // The picker starts hidden; navigateByRunType reveals it only when no run type is saved.
        runTypeSelectLl.setVisibility(View.GONE);

        Animation alpha = AnimationUtils.loadAnimation(activity, R.anim.alpha);
        welcomeIv.startAnimation(alpha);
        clearState();

        // The 2000 ms delay lets the splash animation play before the permission check; a Handler
        // built with no arguments uses the looper of the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestRunPermissions();
            }
        }, 2000);


        // Runs right away, alongside the delayed permission check, and returns at once when no
        // account is signed in.
        loadAreaDomains();

        // One Animation object is shared by the four focus listeners below. Each listener shows
        // its entry's icon and plays the zoom when focus arrives and hides the icon when focus
        // leaves, so as focus moves between entries only the focused entry's icon is visible.
        final Animation scaleZoomIn = AnimationUtils.loadAnimation(activity, R.anim.scale_zoom_in);
        kdsRunTypeLl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    kdsRunTypeIv.setVisibility(View.VISIBLE);
                    kdsRunTypeLl.startAnimation(scaleZoomIn);
                } else {
                    kdsRunTypeIv.setVisibility(View.GONE);
                }
            }
        });
        adsRunTypeLl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    adsRunTypeIv.setVisibility(View.VISIBLE);
                    adsRunTypeLl.startAnimation(scaleZoomIn);
                } else {
                    adsRunTypeIv.setVisibility(View.GONE);
                }
            }
        });
        tvRunTypeLl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvRunTypeIv.setVisibility(View.VISIBLE);
                    tvRunTypeLl.startAnimation(scaleZoomIn);
                } else {
                    tvRunTypeIv.setVisibility(View.GONE);
                }
            }
        });
        menuRunTypeLl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    menuRunTypeIv.setVisibility(View.VISIBLE);
                    menuRunTypeLl.startAnimation(scaleZoomIn);
                } else {
                    menuRunTypeIv.setVisibility(View.GONE);
                }
            }
        });

        // Only when no account is signed in: the latest stored account starts a sign-in, and all
        // stored accounts are deleted right after the request is sent, whatever its outcome, so
        // each stored account is tried at most once.
        if (TextUtils.isEmpty(KitchenSettings.getLoginAccount())) {
            LoginAccount account = LoginAccountDao.getInstance().getLatestAccount();
            if (account != null) {
                loginWithAccount(account.getAccount(), account.getPassword());
                LoginAccountDao.getInstance().deleteAll();
            }
        }

    }

    @Override
    protected void onRelease() {

    }

    private void clearState() {

    }

    /**
     * 获取所需权限
     */
    private void requestRunPermissions() {
        if (hasAllPermissions(permissions)) {
            navigateByRunType();
        } else {
            // Request code 10000 is the value matched in onRequestPermissionsResult; changing one
            // means changing the other.
            ActivityCompat.requestPermissions(activity, permissions, 10000);
        }
    }

    /**
     * Returns false at the first permission that is not granted; an empty array yields true.
     */
    private boolean hasAllPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 10000 is handled; any other code passes through the switch with nothing done.
        switch (requestCode) {
            case 10000:
                boolean isPermits = true;
                // isPermits ends false if any result is not granted; an empty grantResults array
                // leaves it true.
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        isPermits = false;
                        break;
                    }
                }
                if (isPermits) {
                    StoragePaths.checkStorage(ManagerApp.getAppContext());
                    navigateByRunType();
                } else {
                    // On any denial a dialog offers two paths: retry, which calls
                    // requestRunPermissions again and may show the system prompt once more, or
                    // exit through ManagerApp.saveAndExit.
                    final DialogCustomer dialog = DialogCustomer.create(activity);
                    dialog.show();
                    dialog.getCommitBtn().setText("前往开启");
                    dialog.getCancelBtn().setText("退出");
                    dialog.getInfoLongTv().setText("需要开启所需权限才能正常使用");
                    dialog.getCommitBtn().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestRunPermissions();
                            dialog.dismiss();
                        }
                    });
                    dialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ManagerApp.saveAndExit();
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The binder routes clicks on the four picker entries here; each id stores its run type in
     * KitchenSettings before starting the matching screen. Example: clicking the ADS entry stores
     * "ADS", shows its icon, starts MainNewActivity and shows the ads_mode toast.
     */
    @OnClick({R.id.kds_run_type_ll, R.id.ads_run_type_ll, R.id.tv_run_type_ll, R.id.menu_run_type_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.kds_run_type_ll:
                KitchenSettings.setRunType("KDS");
                kdsRunTypeIv.setVisibility(View.VISIBLE);
                startActivity(new Intent(activity, MainNewActivity.class));
                ToastUtil.show(activity, getString(R.string.kds_mode));
                break;
            case R.id.ads_run_type_ll:
                KitchenSettings.setRunType("ADS");
                adsRunTypeIv.setVisibility(View.VISIBLE);
                startActivity(new Intent(activity, MainNewActivity.class));
                ToastUtil.show(activity, getString(R.string.ads_mode));
                break;
            case R.id.menu_run_type_ll:
                enterElectronicMenu();
                break;
            case R.id.tv_run_type_ll:
                // When AppState.modeIndex is 1, TV mode is not entered directly: a
                // DialogTangduVersion with its cancel button hidden is shown, and the run type is
                // stored only when its commit button is clicked.
                if (AppState.modeIndex == 1) {
                    final DialogTangduVersion dialog = DialogTangduVersion.newInstance(activity);
                    dialog.show();
                    dialog.getCancelBtn().setVisibility(View.GONE);
                    // This listener runs on both gaining and losing focus and replays the zoom
                    // each time.
                    dialog.getCommitBtn().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            Animation scaleZoomIn = AnimationUtils.loadAnimation(activity, R.anim.scale_zoom_in);
                            dialog.getCommitBtn().setVisibility(View.VISIBLE);
                            dialog.getCommitBtn().startAnimation(scaleZoomIn);
                        }
                    });
                    dialog.getCommitBtn().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KitchenSettings.setRunType("TV");
                            tvRunTypeIv.setVisibility(View.VISIBLE);
                            startActivity(new Intent(activity, TvActivity.class));
                            ToastUtil.show(activity, getString(R.string.tv_mode));
                        }
                    });
                } else {
                    // For any other modeIndex "TV" is stored at once; modeIndex 2 opens
                    // MarkActivity and any other value opens TvActivity, the same split
                    // navigateByRunType applies on later launches.
                    KitchenSettings.setRunType("TV");
                    tvRunTypeIv.setVisibility(View.VISIBLE);
                    if (AppState.modeIndex == 2) {
                        startActivity(new Intent(activity, MarkActivity.class));
                    } else {
                        startActivity(new Intent(activity, TvActivity.class));
                    }
                    ToastUtil.show(activity, getString(R.string.tv_mode));
                }
                break;
        }
    }


    /**
     * Needs a signed-in account. Without one, a login dialog that cannot be cancelled is shown;
     * when it is dismissed the account is checked again, and if it is still empty the app exits,
     * otherwise the run type is saved, DisheMenuActivity starts and a toast is shown.
     */
    private void enterElectronicMenu() {
        if (TextUtils.isEmpty(KitchenSettings.getLoginAccount())) {
            ToastUtil.show(activity, "电子菜牌模式，请先登录");
            DialogAccountLoginNew loginDialog = DialogAccountLoginNew.create(activity);
            loginDialog.show();
            loginDialog.setCancelable(false);
            loginDialog.getCancelBtn().setText("退出");
            loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (TextUtils.isEmpty(KitchenSettings.getLoginAccount())) {
                        ManagerApp.saveAndExit();
                    } else {
                        KitchenSettings.setRunType("电子菜牌");
                        startActivity(new Intent(activity, DisheMenuActivity.class));
                        ToastUtil.show(activity, getString(R.string.elect_menu_mode));
                    }
                }
            });
        } else {
            // The run type is saved here too, so a choice made in the picker is kept for the next
            // launch.
            KitchenSettings.setRunType("电子菜牌");
            startActivity(new Intent(activity, DisheMenuActivity.class));
        }
    }

    /**
     * Routes on the saved run type: an empty value shows the picker with a fade; "TV" picks
     * MarkActivity or TvActivity by AppState.modeIndex; "电子菜牌" goes through enterElectronicMenu,
     * which may still require a login; any other value, such as "KDS" or "ADS", opens
     * MainNewActivity.
     */
    private void navigateByRunType() {
        if (TextUtils.isEmpty(KitchenSettings.getRunType())) {
            runTypeSelectLl.setVisibility(View.VISIBLE);
            runTypeSelectLl.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha));
        } else {
            if (KitchenSettings.getRunType().equals("TV")) {
                if (AppState.modeIndex == 2) {
                    startActivity(new Intent(activity, MarkActivity.class));
                } else {
                    startActivity(new Intent(activity, TvActivity.class));
                }
            } else if (KitchenSettings.getRunType().equals("电子菜牌")) {
                enterElectronicMenu();
            } else {
                startActivity(new Intent(activity, MainNewActivity.class));
            }
        }
    }

    /**
     * Restarts the shared SocketSyncManager; it is called only after new domain configs or a token
     * have been saved.
     */
    private void startSync() {
        SocketSyncManager.getInstance().restart();
    }

    /**
     * Fetches the domain configuration for the signed-in account, trimmed of surrounding
     * whitespace, from the dispatch URL; on failure the same request is sent once to the backup
     * URL. Both success paths parse the body into a list of AreaDomainConfig and save it and
     * restart sync only when ListUtil reports the list as non-empty, so an empty result changes
     * nothing.
     */
    private void loadAreaDomains() {
        final String account = KitchenSettings.getLoginAccount();
        if (TextUtils.isEmpty(account)) {
            return;
        }
        // The account becomes the crash-report user id before any network result arrives.
        CrashReport.setUserId(account);
        HttpClient2.request(ServiceUrls.getDispatchConfigUrl(account.trim()), null,
                new ApiCallback(activity) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        HttpClient2.request(ServiceUrls.getBackupDispatchConfigUrl(account.trim()), null,
                                new ApiCallback(activity) {
                                    @Override
                                    public void onSuccess(JsonData jsonData) {
                                        // The TypeToken subclass captures the generic
                                        // List<AreaDomainConfig> type, so Gson builds typed
                                        // elements rather than maps.
                                        Type type = new TypeToken<List<AreaDomainConfig>>() {
                                        }.getType();
                                        ArrayList<AreaDomainConfig> configs = GsonHolder.getGson().fromJson(jsonData.getJsonDataStr(), type);
                                        if (ListUtil.isNotEmpty(configs)) {
                                            ServiceUrls.saveDomainConfigs(account, configs);
                                            startSync();
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onSuccess(JsonData jsonData) {
                        Type type = new TypeToken<List<AreaDomainConfig>>() {
                        }.getType();
                        ArrayList<AreaDomainConfig> configs = GsonHolder.getGson().fromJson(jsonData.getJsonDataStr(), type);
                        if (ListUtil.isNotEmpty(configs)) {
                            ServiceUrls.saveDomainConfigs(account, configs);
                            startSync();
                        }
                    }
                });
    }

    /**
     * Returns without doing anything when either credential is empty, or when AreaDomainUrlDao
     * already holds URLs for the account. Otherwise it sets the login tip flag and starts a chain:
     * fetch the dispatch config and save it, look up the valririo-api base URL, post account and
     * password to its user/signin/ path, then save the token, mark the account as signed in and
     * restart sync.
     */
    private void loginWithAccount(final String account, final String password) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return;
        }
        // The negated check means this branch runs when no URLs are stored for the account.
        if (!ListUtil.isNotEmpty(AreaDomainUrlDao.getInstance().getByAccount(account))) {
            KitchenSettings.setShowLoginTip(true);
        } else {
            return;
        }

        HttpClient2.request(ServiceUrls.getDispatchConfigUrl(account), null,
                new ApiCallback(activity) {

                    @Override
                    public void onSuccess(JsonData jsonData) throws JSONException {
                        Type type = new TypeToken<List<AreaDomainConfig>>() {
                        }.getType();
                        ArrayList<AreaDomainConfig> configs = GsonHolder.getGson().fromJson(jsonData.getJsonDataStr(), type);
                        if (ListUtil.isNotEmpty(configs)) {
                            ServiceUrls.saveDomainConfigs(account, configs);
                        } else {
                            // An empty config list ends the chain before any sign-in request.
                            return;
                        }

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("account", account);
                        jsonObject.put("password", password);

                        // This lookup relies on saveDomainConfigs having just stored a
                        // "valririo-api" entry for this account. If no such entry exists, url is
                        // null and the sign-in is skipped.
                        AreaDomainUrl url = AreaDomainUrlDao.getInstance().getByAccountAndPath(account, "valririo-api");
                        if (url == null) {
                            return;
                        }
                        // The path is appended with no separator, so the stored base URL must end
                        // in a slash for the result to be a valid path.
                        url.setCompleteUrl(url.getUrl() + "user/signin/");

                        HttpClient2.request(url.getCompleteUrl(), jsonObject,
                                new ApiCallback(activity) {

                                    @Override
                                    public void onSuccess(JsonData jsonData) throws JSONException {
                                        // The token is parsed from the response's token string,
                                        // not its data string; a null result leaves the account
                                        // signed out.
                                        ValririoToken valririoToken = GsonHolder.getGson().fromJson(jsonData.getJsonTokenStr(), ValririoToken.class);
                                        if (valririoToken != null) {
                                            valririoToken.setAccount(account);
                                            valririoToken.setPassword(password);
                                            ServiceUrls.saveToken(valririoToken);
                                            // The account is recorded as signed in only here,
                                            // after its token has been saved.
                                            KitchenSettings.setLoginAccount(account);
                                            startSync();
                                        }
                                    }
                                });
                    }
                });
    }

}
