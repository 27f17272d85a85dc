/*
 * Records a new blood-pressure reading and saves it as a document in Firestore bp_records. The
 * reading holds systolic, diastolic and pulse, plus an optional weight with a unit, and date and
 * time fields that default to now. onAttach, onCreateView and onViewCreated fill the fields in
 * that order, and the later callbacks and helper listener objects read them. When billing reports
 * ready, the fragment asks for the "gold" subscription details. Subscribers get no ads. Other
 * users get one ad network chosen by the remote-config ad mode, and the subscribe button appears
 * once the subscription details arrive. showAd displays an interstitial of whichever network that
 * mode set up.
 */
package com.mitebex.bloodpressurediary.ui.home;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.firebase.firestore.FieldValue;

import app.home.listeners.AdInitStatusListener;
import app.home.listeners.DatePickerClickListener;
import app.home.listeners.GuidelineClickListener;
import app.home.listeners.InMobiInitListener;
import app.home.listeners.MedicationNavListener;
import app.home.listeners.SaveRecordClickListener;
import app.home.listeners.SaveRecordCompleteListener;
import app.home.listeners.SubscriptionClickListener;
import app.home.listeners.TimePickerClickListener;
import app.home.listeners.UnityAdsEventListener;
import app.home.listeners.UnityAdsLoadTask;
import app.home.listeners.UnityBannerEventListener;
import app.community.ActivityHelper;
import app.bp.diary.community.RemoteConfigHelper;
import app.diary.core.community.billing.ProfanityFilter;
import app.diary.core.community.billing.callbacks.SkuDetailsCallbacks;
import app.diary.core.community.billing.callbacks.FragmentCallbacks;

import com.mitebex.bloodpressurediary.R;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.UnityBanners;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener, IUnityAdsListener, FragmentCallbacks,
        SkuDetailsCallbacks {

    public View rootView;
    public Button dateButton;
    public Button timeButton;
    public Button saveReminderButton;
    public Button subscribeButton;

    public int year;
    public int month;
    public int day;
    public Calendar calendar;
    public int hour;
    public int minute;
    public EditText weightEditText;
    public EditText systolicEditText;
    public EditText diastolicEditText;
    public EditText pulseEditText;
    public String dateAdded;
    public String timeAdded;
    public View contentView;
    public AutoCompleteTextView weightDropDown;
    public Context context;
    public Activity activity;
    public ActivityHelper screenLogger;
    /**
     * Constructed with this fragment passed twice, because the fragment implements both
     * FragmentCallbacks and SkuDetailsCallbacks.
     */
    public ProfanityFilter billing;

    public String unityAppId;
    public String unityVideoPlacement = "video";
    public String unityBannerPlacement = "banner";
    public AdView bannerAdView;
    /**
     * Parsed from a string resource with Boolean.parseBoolean, so only the text "true" (in any
     * case) enables test mode.
     */
    public Boolean unityTestMode;
    public RemoteConfigHelper remoteConfig;

    public RelativeLayout adContainer;
    public InMobiInterstitial inMobiInterstitial;
    public JSONObject inMobiParams;
    public static final int defaultValue = 0;
    public InterstitialAd interstitialAd;
    public LinearLayout adLayout;
    /**
     * Starts false, and showAd mode 3 shows the InMobi interstitial only once this is true.
     */
    public boolean inMobiReady;
    public boolean isPremium = false;

    public FirebaseAuth firebaseAuth;
    public FirebaseFirestore firestore;

    /**
     * Stores every reading as the raw text of its field, not as a parsed number. A signed-in user
     * is required, because the uid is read directly.
     */
    public final Map<String, Object> buildRecordMap () {
        Map<String, Object> recordMap = new HashMap<String, Object>();
        recordMap.put("systolic", systolicEditText.getText().toString());
        recordMap.put("diastolic", diastolicEditText.getText().toString());
        recordMap.put("pulse", pulseEditText.getText().toString());
        recordMap.put("date_added", dateAdded);
        recordMap.put("time_added", timeAdded);
        // A sentinel the server replaces with its own time on write; HistoryFragment sorts on this
        // field, not on date_added or time_added.
        recordMap.put("timestamp", FieldValue.serverTimestamp());
        recordMap.put("user", firebaseAuth.getCurrentUser().getUid());

        // Weight and weight_unit are added together or not at all, so an empty weight field leaves
        // both keys out of the document.
        if (!ActivityHelper.isFieldEmpty(weightEditText)) {
            recordMap.put("weight", weightEditText.getText().toString());
            recordMap.put("weight_unit", weightDropDown.getText().toString());
        }

        return recordMap;
    }

    /**
     * add() creates a new document with a generated id. The completion listener runs on the main
     * thread whether the write succeeds or fails.
     */
    public final void saveRecord(Map<String, Object> recordMap) {
        firestore.collection("bp_records")
                .add(recordMap)
                .addOnCompleteListener(TaskExecutors.MAIN_THREAD, new SaveRecordCompleteListener(this));
    }

    /**
     * adMode follows the same numbering as the remote-config ad mode set up in
     * onBillingClientReady. Any value other than 1, 2 or 3 shows nothing.
     */
    public void showAd (int adMode) {
        switch (adMode) {
            case 1:
                // load() is asked for here, but the ad is shown only if the placement already
                // reports ready on this same call; otherwise this call shows nothing.
                UnityAds.load(unityVideoPlacement);
                if (UnityAds.isReady(unityVideoPlacement)) {
                    UnityAds.show(activity, unityVideoPlacement);
                }
                break;
            case 2:
                // show the interstitial only once it has finished loading
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                break;
            case 3:
                if (inMobiReady) {
                    inMobiInterstitial.show();
                }
        }
    }

    /**
     * Builds dateAdded in the same day/month/year form that onViewCreated uses. %02d pads single
     * digits, so day 5 becomes 05.
     */
    public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // The month parameter shadows the field, so only the local value is made one-based
            // here; the picker gives 0 for the first month, and the month field is left unchanged.
            month = month + 1;
            dateAdded = String.format("%02d", dayOfMonth) + "/" + String.format("%02d", month) + "/" + year;
            // Only dateAdded and the button text change; the year, month and day fields keep their
            // values from onViewCreated.
            dateButton.setText(dateAdded);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        this.screenLogger = new ActivityHelper(context);
        this.billing = new ProfanityFilter(context, this, this);
    }

    /**
     * Does nothing; every button gets its own listener object in onCreateView or onViewCreated,
     * and none of them is this fragment.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These view references must be bound here, before onViewCreated sets their text and
        // listeners and before billing callbacks change their visibility.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        subscribeButton = rootView.findViewById(R.id.subscribeButton);
        dateButton = rootView.findViewById(R.id.dateButton);
        timeButton = rootView.findViewById(R.id.timeButton);
        saveReminderButton = rootView.findViewById(R.id.saveReminderButton);
        weightEditText = rootView.findViewById(R.id.weightEditText);
        systolicEditText = rootView.findViewById(R.id.systolicEditText);
        diastolicEditText = rootView.findViewById(R.id.diastolicEditText);
        pulseEditText = rootView.findViewById(R.id.pulseEditText);
        weightDropDown = rootView.findViewById(R.id.weightDropDown);
        adLayout = rootView.findViewById(R.id.adLinearLayout);
        bannerAdView = rootView.findViewById(R.id.admobView);
        adContainer = rootView.findViewById(R.id.adContainer);

        rootView.findViewById(R.id.guidelineButton).setOnClickListener(new GuidelineClickListener(this));
        rootView.findViewById(R.id.medicationButton).setOnClickListener(new MedicationNavListener(this));
        subscribeButton.setOnClickListener(new SubscriptionClickListener(this));

        return rootView;
    }

    /**
     * Lets the helper listener objects, which hold this fragment, start activities through it.
     */
    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onBillingClientReady() {
        // Only one product id is requested, and the details come back later through
        // onSkuDetailsLoaded.
        ArrayList<String> skuList = new ArrayList<> ();
        skuList.add("gold");
        billing.querySkuDetails(skuList, BillingClient.SkuType.SUBS);

        // Subscribers skip all ad setup; this branch and the ad branches read remoteConfig, which
        // onViewCreated initializes.
        if (billing.isSubscribed("gold")) {
            isPremium = true;
            subscribeButton.setVisibility(View.GONE);
        } else if (remoteConfig.getAdMode() != defaultValue) {
            // Modes 1 and 2 then force adLayout visible and mode 3 forces it hidden. So
            // show_ads_banner only decides the layout's visibility for an ad mode outside 1 to 3.
            if (remoteConfig.config.getLong("show_ads_banner") == 1) {
                adLayout.setVisibility(View.VISIBLE);
            } else {
                adLayout.setVisibility(View.GONE);
            }

            // only show one ad
            switch ((int) remoteConfig.getAdMode()) {
                case 1:
                    adLayout.setVisibility(View.VISIBLE);
                    bannerAdView.setVisibility(View.GONE);
                    adContainer.setVisibility(View.GONE);

                    // The app id and test flag come from the string resources read in
                    // onViewCreated.
                    UnityAds.initialize(activity, unityAppId, unityTestMode);
                    UnityAds.setListener(new UnityAdsEventListener(this));
                    UnityBanners.setBannerListener(new UnityBannerEventListener(this));

                    // If the SDK is already initialized, the video and banner load now. Otherwise
                    // UnityAdsLoadTask is posted to run after 5000 ms, giving initialization time
                    // to finish.
                    if (UnityAds.isInitialized()) {
                        UnityAds.load(unityVideoPlacement);
                        UnityBanners.loadBanner(activity, unityBannerPlacement);
                    } else {
                        Handler handler = new Handler();
                        UnityAdsLoadTask loadTask = new UnityAdsLoadTask(this, handler);
                        handler.postDelayed(loadTask, 5000);
                    }

                    break;
                case 2:
                    adLayout.setVisibility(View.VISIBLE);
                    bannerAdView.setVisibility(View.VISIBLE);
                    adContainer.setVisibility(View.GONE);

                    // Mobile Ads SDK initialization
                    AdInitStatusListener initListener = AdInitStatusListener.instance;
                    // Uses the shared AdInitStatusListener instance rather than a new listener per
                    // call.
                    MobileAds.initialize(context, initListener);

                    AdRequest request = new AdRequest.Builder().build();
                    bannerAdView.loadAd(request);

                    // The interstitial is created and loaded here so that showAd(2) can later show
                    // it once isLoaded() is true.
                    interstitialAd = new InterstitialAd(context);
                    interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
                    AdRequest interstitialRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(interstitialRequest);

                    break;
                case 3:
                    adLayout.setVisibility(View.GONE);
                    bannerAdView.setVisibility(View.GONE);
                    // Consent settings passed to InMobiSdk.init. If a put throws JSONException,
                    // the trace is printed and init still runs with the keys added so far.
                    inMobiParams = new JSONObject();

                    try {
                        inMobiParams.put("gdpr_consent_available", true);
                        inMobiParams.put("gdpr", "0");
                        inMobiParams.put("gdpr_consent", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    InMobiSdk.setAgeGroup(InMobiSdk.AgeGroup.BETWEEN_18_AND_24);

                    InMobiSdk.init(context, "YOUR_INMOBI_ACCOUNT_ID",
                            inMobiParams, new InMobiInitListener(this));
                    break;
            }
        } else {
            adLayout.setVisibility(View.GONE);
            bannerAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSkuDetailsLoaded(List<SkuDetails> skuDetails) {
        // A null or empty list leaves the button as it is; only the first entry is used, matching
        // the single id queried.
        if (skuDetails != null && skuDetails.size() > 0) {
            SkuDetails skuDetail = skuDetails.get(0);
            // The subscription is checked again so that a subscriber never sees the button, even
            // when details arrive.
            if (!billing.isSubscribed("gold")) {
                subscribeButton.setVisibility(View.VISIBLE);
                String freeTrialPeriod = skuDetail.getFreeTrialPeriod();
                freeTrialPeriod.split("");
                subscribeButton.setText("\uD83C\uDFC6 Try Premium 14 days for FREE!!!");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.contentView = view;
        firebaseAuth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        ActivityHelper.logPageView(firebaseAnalytics, "Home");
        remoteConfig = new RemoteConfigHelper();
        remoteConfig.init(context);
        // Read here so they are set before onBillingClientReady initializes the Unity ads SDK with
        // them.
        unityAppId = getString(R.string.unity_app_id);
        unityTestMode = Boolean.parseBoolean(getString(R.string.unity_ad_status_test_mode));

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added for display. With %02d padding, hour 9 and
        // minute 5 become "09:05".
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        dateAdded = String.format("%02d", day) + "/" + String.format("%02d", month) + "/" + year;
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        timeAdded = String.format("%02d:%02d", hour, minute);

        dateButton.setText(dateAdded);
        timeButton.setText(timeAdded);

        dateButton.setOnClickListener(new DatePickerClickListener(this));
        timeButton.setOnClickListener(new TimePickerClickListener(this));

        String[] weightUnits = new String[] { "kg", "lb" };
        ArrayAdapter<String> dropdownAdapter = new ArrayAdapter<String> (context
                , R.layout.dropdown_menu_popup_item, weightUnits);
        // Finds the same weightDropDown view again; setText with filter false sets the default
        // unit without filtering the list. Unless the user picks "lb", buildRecordMap stores "kg"
        // as the weight unit.
        AutoCompleteTextView autoCompleteTextView = contentView.findViewById(R.id.weightDropDown);
        autoCompleteTextView.setAdapter(dropdownAdapter);
        autoCompleteTextView.setText("kg", false);

        saveReminderButton.setOnClickListener(new SaveRecordClickListener(this));
    }

    /**
     * The Unity listener registered in onBillingClientReady is UnityAdsEventListener, so these
     * interface methods of the fragment are left empty.
     */
    @Override
    public void onUnityAdsReady(String s) {

    }

    @Override
    public void onUnityAdsStart(String s) {

    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

    }
}
