/*
 * Hosts the settings screen: a menu of eight text items beside a content frame that shows one
 * settings page at a time. Each menu click reaches onViewClicked, which creates that item's page
 * on first use and hands it to selectMenu. selectMenu asks the page currently shown whether
 * leaving is allowed, marks only the clicked item as activated and swaps the page into the frame.
 * The back key consults the same check before sending a delayed app-state message. On start the
 * menu is revealed with an animation and the operation item is clicked to load the first page.
 */
package com.torvovan.view.activity.setting;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.view.activity.BaseActivity;

public class SettingActivity extends BaseActivity {

    @Bind(R.id.general_settings_tv)
    TextView generalSettingsTv;
    @Bind(R.id.about_setting_tv)
    TextView aboutSettingTv;
    @Bind(R.id.setting_menu_ll)
    LinearLayout settingMenuLl;
    @Bind(R.id.main_content_ll)
    FrameLayout mainContentLl;
    @Bind(R.id.operation_model_tv)
    TextView operationModelTv;
    @Bind(R.id.ads_kds_setting_tv)
    TextView adsKdsSettingTv;
    @Bind(R.id.kds_share_setting_tv)
    TextView kdsShareSettingTv;
    @Bind(R.id.call_setting_tv)
    TextView callSettingTv;
    @Bind(R.id.ad_setting_tv)
    TextView adSettingTv;
    @Bind(R.id.deploy_setting_tv)
    TextView deploySettingTv;


    /**
     * Page selected last; null until the first selectMenu call, and consulted by isSwitchAllowed
     * for both menu switches and the back key.
     */
    private BaseSettingFragment currentPage;
    /**
     * Pages are created on first click and kept, so going back to a menu item reuses the same
     * fragment instance.
     */
    private AboutSettingFragment aboutPage;
    private FragmentOperation operationFragment;
    private FragmentGeneral generalFragment;
    private FragmentRunModel runModelFragment;
    private FragmentKdsShare kdsShareFragment;
    private FragmentCall callFragment;
    private FragmentTv tvFragment;
    private FragmentDeploy deployFragment;

    @Override
    protected void prepareData() {
        // The layout must supply every id the view binder looks up, since a missing one makes
        // binding fail.
        setContentView(R.layout.activity_setting_main);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setupListeners() {
        // Runs 150 ms after posting, on the menu's own view queue. The menu becomes visible and
        // animates in, then a simulated click on the operation item selects the default page
        // through the same onViewClicked and selectMenu path as a user tap.
        settingMenuLl.postDelayed(new Runnable() {
            @Override
            public void run() {
                settingMenuLl.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(activity, R.anim.setting_mune_scale_right);
                settingMenuLl.startAnimation(anim);

                operationModelTv.performClick();
            }
        }, 150);
    }

    @Override
    protected void onRelease() {

    }

    /**
     * With no page selected yet, as at startup, switching is allowed; otherwise the shown page
     * decides.
     */
    private boolean isSwitchAllowed() {
        if (currentPage != null) {
            return currentPage.isSwitchEnabled();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        //当前子页面禁止
        if (!isSwitchAllowed()) {
            return;
        }
        // Sent only when leaving is allowed, just before the default back handling runs.
        AppState.sendDelayedMessage(10021);

        super.onBackPressed();
    }


    @OnClick({R.id.about_setting_tv,
            R.id.general_settings_tv,
            R.id.operation_model_tv,
            R.id.kds_share_setting_tv,
            R.id.ads_kds_setting_tv,
            R.id.call_setting_tv,
            R.id.ad_setting_tv,
            R.id.deploy_setting_tv})
    public void onViewClicked(View view) {
        // Ids map to pages as follows: ads_kds_setting_tv opens FragmentRunModel, ad_setting_tv
        // opens FragmentTv, operation_model_tv opens FragmentOperation, and the rest open the page
        // of the matching name.
        switch (view.getId()) {
            case R.id.general_settings_tv:
                //常规设置
                if (generalFragment == null)
                    generalFragment = new FragmentGeneral();
                selectMenu(generalSettingsTv, generalFragment);
                break;
            case R.id.about_setting_tv:
                //关于设置
                if (aboutPage == null) {
                    aboutPage = new AboutSettingFragment();
                }
                selectMenu(aboutSettingTv, aboutPage);
                break;

            case R.id.operation_model_tv:
                if (operationFragment == null)
                    operationFragment = new FragmentOperation();
                selectMenu(operationModelTv, operationFragment);

                break;
            case R.id.kds_share_setting_tv:
                if (kdsShareFragment == null)
                    kdsShareFragment = new FragmentKdsShare();
                selectMenu(kdsShareSettingTv, kdsShareFragment);
                break;
            case R.id.ads_kds_setting_tv:
                if (runModelFragment == null)
                    runModelFragment = new FragmentRunModel();
                selectMenu(adsKdsSettingTv, runModelFragment);
                break;
            case R.id.call_setting_tv:
                if (callFragment == null)
                    callFragment = new FragmentCall();
                selectMenu(callSettingTv, callFragment);
                break;
            case R.id.ad_setting_tv:
                if (tvFragment == null)
                    tvFragment = new FragmentTv();
                selectMenu(adSettingTv, tvFragment);
                break;
            case R.id.deploy_setting_tv:
                if (deployFragment == null)
                    deployFragment = new FragmentDeploy();
                selectMenu(deploySettingTv, deployFragment);
                break;
        }
    }

    /**
     * A refused switch leaves the highlight, currentPage and the frame unchanged. Otherwise all
     * eight items are cleared first so that exactly one stays activated. currentPage is set before
     * the replace, so the new page's own check governs the next switch and the back key.
     */
    private void selectMenu(View menu, BaseSettingFragment baseSettingFragment) {
        if (!isSwitchAllowed()) {

            return;
        }
        operationModelTv.setActivated(false);
        generalSettingsTv.setActivated(false);
        adsKdsSettingTv.setActivated(false);
        kdsShareSettingTv.setActivated(false);
        callSettingTv.setActivated(false);
        adSettingTv.setActivated(false);
        aboutSettingTv.setActivated(false);
        deploySettingTv.setActivated(false);
        currentPage = baseSettingFragment;
        menu.setActivated(true);
        replaceFragment(R.id.main_content_ll, baseSettingFragment);
    }

}
