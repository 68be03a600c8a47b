/*
 * Shows one chart full-screen in a WebView that loads Chart.html from the app's files directory,
 * with switches in a toolbar popup that hide the chart's title, legend and data labels. onCreate
 * reads the chart data and switch flags from saved state or the launching intent, sizes the
 * WebView, registers the "Android" bridge, then loads the page. The page reports back through
 * postMessage: a message with only a chartId makes loadChart push the chart, and a status message
 * greys out unsupported switches and applies unchecked ones. Turning a switch on reloads the page;
 * turning one off sends disable calls, then both re-render.
 */
package com.zoho.sheet.android.integration.editor.view.ole.Chart;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Switch;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.doclisting.BaseActivityPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.impl.ChartDataImplPreview;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

public class ExploreChartActivityPreview extends BaseActivityPreview {

    Toolbar toolbar;
    ViewGroup backpress, exploreoptions;
    WebView chartView;
    ChartDataImplPreview chartData;
    PopupWindow win;
    View popupView;
    Switch title,legends,datalabels;
    /**
     * Filled by toolbar.getLocationOnScreen each time the options popup opens; p keeps a copy of
     * those screen coordinates.
     */
    int[] location;
    Point p;
    /**
     * Set once the page has sent the title, legend and data-label status for the chart.
     */
    boolean loaded=false;

    /**
     * These start true, so setCheckedState only turns off what the chart data lacks or what the
     * user switched off before a restore.
     */
    boolean titlePresence = true,legendPresence = true,datalabelsPresence = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_chart);
        toolbar = (Toolbar) findViewById(R.id.explore_toolbar);
        backpress = (ViewGroup) findViewById(R.id.explore_back_layout);
        exploreoptions = (ViewGroup) findViewById(R.id.explore_options_layout);
        chartView = (WebView) findViewById(R.id.chart_explore_mode);

        popupView = getLayoutInflater().inflate(R.layout.chart_explore_options,null,false);
        title = ((Switch)popupView.findViewById(R.id.toggle_title));
        legends = ((Switch)popupView.findViewById(R.id.toggle_legends));
        datalabels = ((Switch)popupView.findViewById(R.id.toggle_datalabels));
        win = new PopupWindow(this);

        location = new int[2];
        p = new Point();

        ((ImageView)findViewById(R.id.ic_back)).setImageTintList(new ColorStateList(new int[][]{new int[]{}}, new int[]{ Color.WHITE}));
        ((ImageView)findViewById(R.id.explore_options)).setImageTintList(new ColorStateList(new int[][]{new int[]{}}, new int[]{ Color.WHITE}));

        backpress.setOnClickListener(clickListener);
        exploreoptions.setOnClickListener(clickListener);

        chartView.setWebViewClient(new WebViewClient());
        chartView.setWebChromeClient(new WebChromeClient());
        chartView.getSettings().setJavaScriptEnabled(true);
        chartView.setHorizontalScrollBarEnabled(false);
        chartView.setVerticalScrollBarEnabled(false);

        // Consuming ACTION_MOVE stops the WebView from scrolling or panning the chart; other
        // events return false, so taps still reach the page.
        chartView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });

        // Returning true consumes every long click, so the WebView's own long-press handling does
        // not run.
        chartView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        // Listeners are attached before setCheckedState, so any state change it makes also goes
        // through checkListener.
        setCheckedStateListener();

        // On recreation the chart and the user's switch choices come from the bundle that
        // onSaveInstanceState stored under "Data"; otherwise the chart comes from the intent's
        // "chartData" extra.
        if (savedInstanceState != null) {
            Bundle bundle=savedInstanceState.getBundle("Data");
            chartData = bundle.getParcelable("data");
            titlePresence=bundle.getBoolean("titlePresence");
            legendPresence=bundle.getBoolean("legendPresence");
            datalabelsPresence=bundle.getBoolean("datalabelsPresence");
        } else {
            chartData = getIntent().getExtras().getParcelable("chartData");
        }

        // Must come after chartData is assigned, because it reads the chart's JSON.
        setCheckedState();

        // Registered before loadURL so the page can call Android.postMessage as soon as it runs.
        chartView.addJavascriptInterface(new ChartFullViewInterface(this), "Android");

        init();
        loadURL();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.explore_back_layout) {
                onBackPressed();
            }else if(v.getId() == R.id.explore_options_layout) {
                // The popup is placed from the toolbar's position on screen.
                toolbar.getLocationOnScreen(location);

                p.x = location[0];
                p.y = location[1];

                popupView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);

                win.setContentView(popupView);
                win.setAnimationStyle(R.anim.icon_animator);
                win.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_rectangle));
                win.setElevation(10.0f);
                win.setFocusable(true);

                win.setHeight(getResources().getDimensionPixelSize(R.dimen.chart_full_view_popupHeight));
                win.setWidth(getResources().getDimensionPixelSize(R.dimen.chart_full_view_popupWidth));

                // With TOP|RIGHT gravity the x offset counts in from the right edge, so in
                // landscape the popup sits 150 px in from it instead of 20 px.
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    win.showAtLocation(toolbar, Gravity.TOP | Gravity.RIGHT, p.x + 20, p.y + 20);
                }else {
                    win.showAtLocation(toolbar, Gravity.TOP | Gravity.RIGHT, p.x + 150, p.y + 20);
                }



            }
        }
    };

    /**
     * Works out the chart box in dp: it starts below the action bar, spans the full width, and its
     * height is the rest of the screen minus 50 dp. Example: 1920 px tall, 1080 px wide, density
     * 3, action bar 168 px gives height (1920-168)/3-50 = 534, width 360 and top 56. setDimension
     * then turns these back into pixels.
     */
    private void init() {
        TypedValue tv = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
        int actionBarHeight = getResources().getDimensionPixelSize(tv.resourceId);

        chartData.setHeight((int) ((Resources.getSystem().getDisplayMetrics().heightPixels - actionBarHeight) / Resources.getSystem().getDisplayMetrics().density) - 50);
        chartData.setWidth((int) (Resources.getSystem().getDisplayMetrics().widthPixels / Resources.getSystem().getDisplayMetrics().density));
        chartData.setTop((int) (actionBarHeight / Resources.getSystem().getDisplayMetrics().density));
        chartData.setLeft(0);

        setDimension(chartData.getTop(), chartData.getLeft(), chartData.getHeight(), chartData.getWidth());
    }

    /**
     * Hiding the title also hides the subtitle.
     */
    public void disableTitle() {
        // disabling title and subtitle
        chartView.loadUrl("javascript:UserAction.DisableTitle()");
        chartView.loadUrl("javascript:UserAction.DisableSubtitle()");
    }

    public void disableLegend() {
        // disabling legend
        chartView.loadUrl("javascript:UserAction.DisableLegend()");
    }

    public void disableDataLabels() {
        // disabling data labels
        chartView.loadUrl("javascript:UserAction.DisableDataLabels()");
    }


    /**
     * Asks the page to redraw after the switches change.
     */
    private void renderChart() {
        chartView.loadUrl("javascript:UserAction.ResponsiveRender()");
    }


    /**
     * Stores the switches' current checked states, not the original presence flags, so a restore
     * keeps what the user chose.
     */
    public Bundle getChartData() {
       Bundle chartBundle=new Bundle();
       chartBundle.putParcelable("data",chartData);
       chartBundle.putBoolean("titlePresence",title.isChecked());
       chartBundle.putBoolean("legendPresence",legends.isChecked());
       chartBundle.putBoolean("datalabelsPresence",datalabels.isChecked());
       return chartBundle;
    }


    /**
     * Arguments are in dp and are multiplied by the system display density to get pixels. Nothing
     * happens if chartView is null.
     */
    public void setDimension(int top, int left, float height, float width) {
        if (chartView != null) {
            chartView.getLayoutParams().height = (int) (height * Resources.getSystem().getDisplayMetrics().density);
            chartView.getLayoutParams().width = (int) (width * Resources.getSystem().getDisplayMetrics().density);
            chartView.setY((float) (top * Resources.getSystem().getDisplayMetrics().density));
            chartView.setX((float) (left * Resources.getSystem().getDisplayMetrics().density));
        }
    }

    /**
     * Loading the page starts the chartId message, then loadChart, then the status message. Any
     * earlier disable calls are lost, which is why the status reply applies them again.
     */
    public void loadURL() {
        String url = getFilesDir()+"/Chart.html";
        chartView.loadUrl("file:///"+url);
    }

    /**
     * The chart id is quoted for AssignChartId but passed bare to LoadChart. The chart JSON is
     * inserted as a JavaScript object literal, and the two separators are passed as quoted
     * strings. getAllStatus is sent last, after the chart is loaded.
     */
    private void loadChart() {
        chartView.loadUrl("javascript:ZSChart.Action.AssignChartId('"+chartData.getChartId()+"')");
        String js = "javascript:UserAction.LoadChart(";
        js = js + chartData.getChartId() + ",";
        js = js + chartData.getChartData() + ",";
        js = js + "'" + chartData.getThousandSeparator() + "'" + ",";
        js = js + "'" + chartData.getDecimalSeparator() + "'" + ",";
        js = js + "null,null,null,";
        js = js + String.valueOf(true) + ",";
        js = js + String.valueOf(true) + ")";
        chartView.loadUrl(js);
        chartView.loadUrl("javascript:UserAction.getAllStatus()");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same "Data" key in onCreate.
        outState.putBundle("Data",getChartData());
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Only turning a switch on reloads the page; a switch turned off is handled by the disable
     * calls that follow.
     */
    CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton view, boolean isChecked) {
            if(view.getId() == R.id.toggle_title){
                if (isChecked) {
                    loadURL();
                }
            }else if(view.getId() == R.id.toggle_datalabels){
                if (isChecked) {
                    loadURL();
                }
            }else if(view.getId() == R.id.toggle_legends){
                if (isChecked) {
                    loadURL();
                }
            }

            // All three switches are checked each time, not only the one that changed.
            if (!title.isChecked()) {
                disableTitle();
            }
            if (!legends.isChecked()) {
                disableLegend();
            }
            if (!datalabels.isChecked()) {
               disableDataLabels();
            }
            renderChart();
        }
    };

   private void setCheckedStateListener(){
       title.setOnCheckedChangeListener(checkListener);
       datalabels.setOnCheckedChangeListener(checkListener);
       legends.setOnCheckedChangeListener(checkListener);
       }

   /**
    * Each flag stays true only if it was already true and the chart has that element. The title
    * needs non-empty co.title.text, data labels need lf other than "N", and the legend needs a
    * non-zero legendPos. For example, legendPos 0 leaves the legend switch off.
    */
   private void setCheckedState(){
       try {
           titlePresence = titlePresence && !chartData.getChartData().getJSONObject("co").getJSONObject("title").getString("text").isEmpty();
           datalabelsPresence = datalabelsPresence && !chartData.getChartData().getString("lf").equals("N");
           legendPresence = legendPresence && chartData.getChartData().getInt("legendPos") != 0;
       } catch (JSONException e) {
           e.printStackTrace();
       }
       title.setChecked(titlePresence);
       datalabels.setChecked(datalabelsPresence);
       legends.setChecked(legendPresence);
   }

    class ChartFullViewInterface {

        Context context;

        public ChartFullViewInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void postMessage(String message) {

            // Pattern.quote is needed because "?" is a regex metacharacter. The JSON payload is
            // the text between the first and second "?".
            final String[] chartMessage = message.split(Pattern.quote("?"));
            // JavascriptInterface calls arrive on a WebView background thread, so the switch and
            // WebView work is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(chartMessage[1]);

                        // A false status disables its switch. No code here enables a switch again.
                        // Switches that stay enabled but are unchecked get their disable call
                        // again, so a page reload keeps the user's choices.
                        if (jsonObject.has("chartId") && jsonObject.has("titleStatus") && jsonObject.has("legendStatus") && jsonObject.has("dataLabelStatus")) {
                            if (!(Boolean) jsonObject.get("titleStatus")) {
                                title.setEnabled(false);
                            }
                            if (!(Boolean) jsonObject.get("legendStatus")) {
                                legends.setEnabled(false);
                            }
                            if (!(Boolean) jsonObject.get("dataLabelStatus")) {
                                datalabels.setEnabled(false);
                            }
                            if (title.isEnabled() && !title.isChecked()) {
                                disableTitle();
                            }
                            if (datalabels.isEnabled() && !datalabels.isChecked()) {
                                disableDataLabels();
                            }
                            if (legends.isEnabled() && !legends.isChecked()) {
                                disableLegend();
                            }
                            loaded = true;
                        } else if (jsonObject.has("chartId")) {
                            loadChart();
                        }

                        // Runs for every message that parses as JSON, whichever branch was taken.
                        chartView.loadUrl("javascript:UserAction.Render()");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
