/*
 * Lets the user browse spreadsheet functions and pick one to insert. It has three stacked pages: a
 * category list (page1), the functions in the chosen category (page2), and a description page
 * (page3) that shows a web view loaded from a URL, plus a search overlay that filters every
 * formula. Page changes run through two SlideViewAnimation objects, and the shared
 * backPressListener undoes them in reverse order, page3 before page2, before the activity may
 * close. Every selection path ends in functionSelectedListener, which checks connectivity and
 * workbook permissions, then returns the formula under result code 200 and finishes.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar.view.fxcategories;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.doclisting.BaseActivityPreview;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.UtilPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.parser.FormulaManagerPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.parser.FormulaPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.fxcategories.adapters.CategoriesAdapterPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.fxcategories.adapters.FunctionsListingAdapterPreview;
import com.zoho.sheet.android.integration.utils.NetworkUtilPreview;
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;
import com.zoho.sheet.android.integration.zscomponents.animation.AnimationConstants;
import com.zoho.sheet.android.integration.zscomponents.animation.CircularRevealAnimation;
import com.zoho.sheet.android.integration.zscomponents.animation.SimpleAnimatorListener;
import com.zoho.sheet.android.integration.zscomponents.animation.SlideViewAnimation;
import com.zoho.sheet.android.integration.zscomponents.bottomsheet.BottomSheetDialog;
import com.zoho.sheet.android.integration.zscomponents.textfield.ZSEditText;

import java.util.ArrayList;
import java.util.List;

public class FormulaSheetActivityPreview extends BaseActivityPreview {
  Context context;
  /**
   * Workbook resource id read from the launching intent; it is used only when a formula is chosen,
   * to look up the workbook and check permissions.
   */
  String resid;
  /**
   * Display name of the category last opened on page2, kept so the title can be restored when
   * leaving page3.
   */
  String page2Title;
  TextView screenTitle;
  RecyclerView catlist;
  View page1;
  View page2;
  View page3;
  RecyclerView functionlist;
  SlideViewAnimation pageOneTwoSlider;
  SlideViewAnimation pageTwoThreeSlider;
  CircularRevealAnimation circularRevealAnimation;
  View searchResultsPage;
  RecyclerView rvSearchResults;
  ZSEditText searchInput;
  WebView descriptionview;
  LinearLayout parametersParent;
  TextView summary;
  TextView syntax;
  /**
   * Screen metrics assigned in setupPage2 and read later by registerSearchView and the page3 slide
   * animations, so setupPage2 must run before those.
   */
  DisplayMetrics dm;
  FormulaManagerPreview formulaManager;
  View formulaSheetView;
  View actionSearch;

  GridLayout commonlist;

  @Override protected void onCreate(Bundle savedInstanceState) {
    // The phone theme has to be set before super.onCreate and setContentView for it to take
    // effect; tablets keep their theme and get a fixed floating window size instead.
    if(!getResources().getBoolean(R.bool.isTablet)){
      setTheme(R.style.AppTheme_ActivityTheme);
    }
    super.onCreate(savedInstanceState);
    setContentView(R.layout.formula_sheet_layout);
    if(getResources().getBoolean(R.bool.isTablet)){
      getWindow().setLayout((int) getResources().getDimension(R.dimen.floating_window_width),(int) getResources().getDimension(R.dimen.floating_window_height));
      ((ImageView)findViewById(R.id.iv_back)).setImageResource(R.drawable.zs_ic_close);
    }

    resid = getIntent().getStringExtra("resid");
    // init wires every page and listener; showFormulaList then makes page1 the only visible page.
    init();
    showFormulaList();
  }

  @Override public void onNetworkConnected() {
    super.onNetworkConnected();
  }

  @Override public void onNetworkDisconnected() {
    super.onNetworkDisconnected();
  }

  /**
   * Back first tries to step back through the pages, and the default behaviour, which closes the
   * activity, runs only when neither page2 nor page3 is showing.
   */
  @Override public void onBackPressed() {
    if(!backPressListener.onBackPressed()){
      super.onBackPressed();
    }
  }

  private void init() {
    formulaSheetView = findViewById(R.id.formula_sheet_layout);
    context = getApplicationContext();
    formulaManager = SpreadsheetHolderPreview.getInstance().getFormulaManager();
    screenTitle = (TextView) formulaSheetView.findViewById(R.id.fx_screen_title);

    page1 = formulaSheetView.findViewById(R.id.categories_page);
    page2 = formulaSheetView.findViewById(R.id.functions_listing_page);
    page3 = formulaSheetView.findViewById(R.id.formula_description_page);
    pageOneTwoSlider = new SlideViewAnimation(page1, page2);
    pageTwoThreeSlider = new SlideViewAnimation(formulaSheetView.findViewById(R.id.page12_container), page3);

    // The toolbar back button follows the same rule as the hardware back key, but calls finish
    // directly when no page step is left.
    formulaSheetView.findViewById(R.id.toolbar_action_back).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if(!backPressListener.onBackPressed()){
          FormulaSheetActivityPreview.this.finish();
        }
      }
    });

    // get commonly used functions
    commonlist = (GridLayout)formulaSheetView.findViewById(R.id.gl_commonly_used_functions);

    // The five shortcut views get their formulas as tags from the loop below; a view whose name is
    // not found keeps a null tag, and onCommonFunctionclick ignores clicks on it.
    View tempSumView = commonlist.findViewById(R.id.function_sum);
    tempSumView.setOnClickListener(onCommonFunctionclick);
    View tempAvgView = commonlist.findViewById(R.id.function_avg);
    tempAvgView.setOnClickListener(onCommonFunctionclick);
    View tempMaxView = commonlist.findViewById(R.id.function_max);
    tempMaxView.setOnClickListener(onCommonFunctionclick);
    View tempMinView = commonlist.findViewById(R.id.function_min);
    tempMinView.setOnClickListener(onCommonFunctionclick);
    View tempCountView = commonlist.findViewById(R.id.function_count);
    tempCountView.setOnClickListener(onCommonFunctionclick);

    List<FormulaPreview> list = formulaManager.getAllFormulas();
    for(FormulaPreview temp :list) {
      // Matching ignores case, so a formula named "Average" is tagged onto the avg view; if two
      // formulas share a name, the later one in the list wins.
      switch (temp.getFormula_name().toLowerCase()) {
        case "sum":
          tempSumView.setTag(temp);
          break;
        case "average":
          tempAvgView.setTag(temp);
          break;
        case "max":
          tempMaxView.setTag(temp);
          break;
        case "min":
          tempMinView.setTag(temp);
          break;
        case "count":
          tempCountView.setTag(temp);
          break;
      }
    }

    // Order matters: setupPage2 assigns dm, which registerSearchView reads inside setupSearchPage,
    // and it creates functionlist, which page1's tap handler uses.
    setupPage1();
    setupPage2();
    setupPage3();
    setupSearchPage();
  }

  private void setupPage1() {
    catlist = (RecyclerView) formulaSheetView.findViewById(R.id.rv_categories_list);
    catlist.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    List<String> list = formulaManager.getCategoriesList();
    // The all-categories label goes in at position 0 so it appears first; tapping it loads every
    // formula instead of looking up a category by that name.
    list.add(0, context.getResources().getString(R.string.all_categories));
    catlist.setAdapter(new CategoriesAdapterPreview(list));
    catlist.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
      // Taps are caught by a GestureDetector inside an item touch listener rather than by click
      // listeners on the rows.
      GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
        @Override public boolean onSingleTapConfirmed(MotionEvent e) {
          View child = catlist.findChildViewUnder(e.getX(), e.getY());
          if(child!= null) {
            CategoriesAdapterPreview.ViewHolder holder = (CategoriesAdapterPreview.ViewHolder) catlist.findContainingViewHolder(child);
            UtilPreview.showRipple(holder.itemView);
            List<FormulaPreview> list = null;
            // The all-categories row is recognised by comparing its text with the same string
            // resource inserted above.
            if(holder.getCategory().equals(context.getResources().getString(R.string.all_categories))){
              list = formulaManager.getAllFormulas();
            }else {
              list = formulaManager.getFormulasUnderCategory(holder.getCategory());
            }
            ((FunctionsListingAdapterPreview)functionlist.getAdapter()).setItems(list);
            page2Title = holder.getDisplayContent();
            screenTitle.setText(page2Title);
            // The slide waits half the short animation time so the ripple on the tapped row can
            // show first.
            pageOneTwoSlider.setStartDelay(AnimationConstants.shortAnimTime / 2);
            pageOneTwoSlider.startOutEndIn();
          }
          return true;
        }
      });

      // Returning false passes every event on, so scrolling and flinging still reach the
      // RecyclerView; the detector only watches for confirmed single taps.
      @Override public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
      }
    });
  }

  private void setupPage2() {
    if(!getResources().getBoolean(R.bool.isTablet)){
      ((ImageView)findViewById(R.id.iv_back)).setImageResource(R.drawable.zs_ic_back);
    }
    functionlist = (RecyclerView) formulaSheetView.findViewById(R.id.rv_functions_list);
    functionlist.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    // Asking for a function's details from page2 fills page3 and slides it in over the page1/page2
    // container; setY(0) undoes the off-screen Y position left on page3 when it was opened from
    // search.
    functionlist.setAdapter(new FunctionsListingAdapterPreview(functionlist, new ArrayList<FormulaPreview>(), formulaManager.getAllFormulas(), functionSelectedListener, new OnFunctionInfoSelectedPreview() {
      @Override public void onFunctionInfoSelected(FormulaPreview formulaPreview) {
        showDescription(formulaPreview);
        page3.setY(0);
        pageTwoThreeSlider.setStartDelay(AnimationConstants.shortAnimTime / 2);
        pageTwoThreeSlider.startOutEndIn();
      }
    }));
    dm = context.getResources().getDisplayMetrics();
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
    GradientDrawable divider = new GradientDrawable();
    // The divider drawable is as wide as the screen and divider_height tall; DividerItemDecoration
    // takes the line thickness from this size.
    divider.setSize(dm.widthPixels, (int) context.getResources().getDimension(R.dimen.divider_height));
    divider.setColor(ContextCompat.getColor(context, R.color.divider));
    dividerItemDecoration.setDrawable(divider);
    functionlist.addItemDecoration(dividerItemDecoration);
  }

  private void setupPage3() {
    descriptionview = (WebView) page3.findViewById(R.id.description_web_view);
    descriptionview.setWebViewClient(new CustomWebViewClient(page3));
    descriptionview.setVerticalScrollBarEnabled(true);
    descriptionview.setHorizontalScrollBarEnabled(true);
    parametersParent = (LinearLayout) formulaSheetView.findViewById(R.id.parameters_parent);

    View backPageThreeIcon = page3.findViewById(R.id.go_back_to_page2);
    backPageThreeIcon.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Loading a blank page clears the old description so the next function's page does not
        // briefly show stale content.
        descriptionview.loadUrl("about:blank");
        backPressListener.onBackPressed();
      }
    });

    summary = (TextView) formulaSheetView.findViewById(R.id.function_summary);
    syntax = (TextView) formulaSheetView.findViewById(R.id.function_syntax);
    View insertFormula = page3.findViewById(R.id.btn_insert_function);

    insertFormula.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The tag holds the formula that showDescription stored on this button; the call waits a
        // quarter of the short animation time.
        final FormulaPreview formula = (FormulaPreview) v.getTag();
        v.postDelayed(new Runnable() {
          @Override public void run() {
            functionSelectedListener.onFormulaSelected(formula);
          }
        }, AnimationConstants.shortAnimTime / 4);
      }
    });
  }

  private void setupSearchPage() {
    actionSearch = formulaSheetView.findViewById(R.id.search_all_functions);
    View searchBox = formulaSheetView.findViewById(R.id.search_bar);

    // The search bar grows out of the search icon with a circular reveal over the medium animation
    // time.
    circularRevealAnimation = new CircularRevealAnimation(actionSearch, searchBox, AnimationConstants.mediumAnimTime);

    actionSearch.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showSearchBar();
      }
    });

    searchInput = (ZSEditText) searchBox.findViewById(R.id.search_query);
    // Back pressed while typing in the search field closes the search bar, and returning true
    // marks the key as handled so the activity stays open.
    searchInput.setBackpressListener(new ZSEditText.BackpressListener() {
      @Override public boolean onBackPressed() {
        hideSearchBar();
        return true;
      }
    });

    searchBox.findViewById(R.id.clear_text).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        searchInput.setText("");
      }
    });

    searchBox.findViewById(R.id.collapse_search).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        hideSearchBar();
      }
    });
    searchResultsPage = formulaSheetView.findViewById(R.id.search_results_page);

    rvSearchResults = (RecyclerView) searchResultsPage.findViewById(R.id.rv_function_search_results);
    rvSearchResults.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    // Opening details from a search result cannot use the horizontal slider, so page3 is placed
    // one screen height below the top, brought to the front, and animated up to Y 0.
    rvSearchResults.setAdapter(new FunctionsListingAdapterPreview(rvSearchResults, new ArrayList<FormulaPreview>(), formulaManager.getAllFormulas(), functionSelectedListener, new OnFunctionInfoSelectedPreview() {
      @Override public void onFunctionInfoSelected(FormulaPreview formulaPreview) {
        ZSLoggerPreview.LOGD("FxController", "onFunctionInfoSelected ");
        showDescription(formulaPreview);
        page3.setX(0);
        page3.setY(dm.heightPixels);
        page3.bringToFront();
        final ObjectAnimator slideup = ObjectAnimator.ofFloat(page3, "Y", 0);
        slideup.addListener(new SimpleAnimatorListener() {
          @Override public void onAnimationStart(Animator animation) {
            // page3 becomes visible only when the slide starts, so it is never shown at its
            // off-screen position.
            page3.setVisibility(View.VISIBLE);
          }
        });
        // The keyboard is hidden and focus cleared first; the short delay before the slide gives
        // the keyboard time to close.
        UtilPreview.hideKeyboard(context, searchInput);
        searchInput.clearFocus();
        rvSearchResults.postDelayed(new Runnable() {
          @Override public void run() {
            slideup.start();
          }
        }, AnimationConstants.shortAnimTime / 4);
      }
    }));

    registerSearchView();
  }

  private void registerSearchView() {
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
    GradientDrawable divider = new GradientDrawable();
    divider.setSize(dm.widthPixels, (int) context.getResources().getDimension(R.dimen.divider_height));
    divider.setColor(ContextCompat.getColor(context, R.color.divider));
    dividerItemDecoration.setDrawable(divider);
    rvSearchResults.addItemDecoration(dividerItemDecoration);

    searchInput.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      // Each edit filters the results with the whole current query, so clearing the field passes
      // an empty string.
      @Override public void afterTextChanged(Editable s) {
        ((FunctionsListingAdapterPreview) rvSearchResults.getAdapter()).filterDataSet(s.toString());
      }
    });

    // Focus and the keyboard are given to the search field only once the reveal finishes, when the
    // field is fully visible.
    circularRevealAnimation.setRevealListener(new SimpleAnimatorListener() {
      @Override public void onAnimationEnd(Animator animation) {
        searchInput.requestFocus();
        UtilPreview.showKeyboard(context, searchInput);
      }
    });
    circularRevealAnimation.setHideListener(new SimpleAnimatorListener() {
      @Override public void onAnimationEnd(Animator animation) {
        UtilPreview.hideKeyboard(context, searchInput);
      }
    });
  }

  /**
   * The results page is shown or hidden together with the search bar, so the two always change
   * together.
   */
  private void showSearchBar() {
    circularRevealAnimation.reveal();
    searchResultsPage.setVisibility(View.VISIBLE);
  }

  private void hideSearchBar() {
    circularRevealAnimation.hide();
    searchResultsPage.setVisibility(View.GONE);
  }

  private BottomSheetDialog.BackPressListener backPressListener = new BottomSheetDialog.BackPressListener() {
    // Returns true when it handled the step itself, false when nothing is left to undo.
    @Override public boolean onBackPressed() {
      if(page3.getVisibility() == View.VISIBLE) {
        // If the search bar is showing, page3 was opened from a search result, so it slides back
        // down off-screen and the keyboard returns to the search field.
        if(formulaSheetView.findViewById(R.id.search_bar).getVisibility() == View.VISIBLE) {
          ObjectAnimator slidedown = ObjectAnimator.ofFloat(page3, "Y", dm.heightPixels);
          slidedown.addListener(new SimpleAnimatorListener() {
            @Override public void onAnimationEnd(Animator animation) {
              page3.setVisibility(View.GONE);
              searchInput.requestFocus();
              UtilPreview.showKeyboard(context, searchInput);
            }
          });
          slidedown.start();
        } else {
          ZSLoggerPreview.LOGD("FXListController", "onBackPressed page3");
          // Otherwise page3 came from page2, so the slide is reversed and the category title
          // stored in page2Title comes back.
          pageTwoThreeSlider.endOutStartIn();
          screenTitle.setText(page2Title);
          actionSearch.setVisibility(View.VISIBLE);
        }

        return true;
      }
      // From page2 the user goes back to the category list under the default all-functions title.
      if(page2.getVisibility() == View.VISIBLE) {
        ZSLoggerPreview.LOGD("FXListController", "onBackPressed page2");
        pageOneTwoSlider.endOutStartIn();
        screenTitle.setText(R.string.all_functions_screen_title);
        return true;
      }

      return false;
    }
  };

  private OnFunctionSelectedListenerPreview functionSelectedListener = new OnFunctionSelectedListenerPreview() {
    @Override public void onFormulaSelected(FormulaPreview selectedFormula) {
      // When offline the activity closes with no result set, so nothing is inserted.
      if (!NetworkUtilPreview.isUserOnline(getApplicationContext())) {
        FormulaSheetActivityPreview.this.finish();
        return;
      }
      try {
        WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(resid);
        // A read-only workbook and a locked active sheet each show a permission message naming the
        // document or the sheet, then close without a result.
        if (!workbook.isEditable()) {
          Toast.makeText(context, getString(R.string.insert_function_permission_denied, getString(R.string.document)), Toast.LENGTH_SHORT).show();
          FormulaSheetActivityPreview.this.finish();
        } else if (workbook.isLocked(workbook.getActiveSheetId())) {
          Toast.makeText(context, getString(R.string.insert_function_permission_denied, getString(R.string.sheet)), Toast.LENGTH_SHORT).show();
          FormulaSheetActivityPreview.this.finish();
        } else {
          // On success the chosen formula is returned in the extra "function_selected" with result
          // code 200.
          Intent data = new Intent();
          data.putExtra("function_selected", selectedFormula);
          FormulaSheetActivityPreview.this.setResult(200, data);
          FormulaSheetActivityPreview.this.finish();
        }
      } catch (WorkbookPreview.NullException e) {
        e.printStackTrace();
      }
    }

    @Override public void onCancel() {
    }
  };

  private View.OnClickListener onCommonFunctionclick = new View.OnClickListener() {
    @Override public void onClick(final View v) {
      // Only views that got a formula tag in init react; the selection waits the full short
      // animation time.
      if (v.getTag() != null) {
        v.postDelayed(new Runnable() {
          @Override
          public void run() {
            functionSelectedListener.onFormulaSelected((FormulaPreview)v.getTag());
          }
        }, AnimationConstants.shortAnimTime);
      }
    }
  };

  private void showDescription(FormulaPreview formula) {
    // The description URL is built from the upper-cased function name, so a formula named "sum" is
    // requested as "SUM".
    String url = NetworkUtilPreview.getFormulaDescriptionUrl(getApplicationContext(), formula.getFormula_name().toUpperCase());
    ZSLoggerPreview.LOGD(FormulaSheetActivityPreview.class.getSimpleName(), "showDescription " + url);
    descriptionview.loadUrl(url);
    ((TextView) page3.findViewById(R.id.page3_title)).setText(formula.getFormula_name());
    summary.setText(formula.getDescription());
    syntax.setText(formula.getSyntax());
    // Parameter rows from the previously shown formula are removed first, and then one label and
    // one description view are added for each parameter.
    parametersParent.removeAllViews();
    int totalParams = formula.getParameterCount();
    for(int i = 0; i < totalParams; i++) {
      TextView parameter = UtilPreview.getParameterLabelView(context);
      parameter.setText(formula.getParameterAt(i));
      TextView parameterDesc = UtilPreview.getParameterDescriptionView(context);
      parameterDesc.setText("Parameter description placeholder");
      parametersParent.addView(parameter);
      parametersParent.addView(parameterDesc);
      ((LinearLayout.LayoutParams) parameter.getLayoutParams()).setMargins(0, (int) context.getResources().getDimension(R.dimen.dp_28), 0, 0);
      ((LinearLayout.LayoutParams) parameterDesc.getLayoutParams()).setMargins(0, (int) context.getResources().getDimension(R.dimen.dp_8), 0, 0);
    }
    // The insert button carries the formula as its tag; its click listener in setupPage3 reads the
    // tag back.
    page3.findViewById(R.id.btn_insert_function).setTag(formula);
    parametersParent.requestLayout();
  }

  /**
   * Resets the activity to the category page with page2 and page3 hidden, and builds new sliders
   * for that start state in place of the ones made in init.
   */
  public void showFormulaList(){
    page1.setVisibility(View.VISIBLE);
    page2.setVisibility(View.GONE);
    page3.setVisibility(View.GONE);
    pageOneTwoSlider = new SlideViewAnimation(page1, page2);
    pageTwoThreeSlider = new SlideViewAnimation(formulaSheetView.findViewById(R.id.page12_container), page3);
    ((FunctionsListingAdapterPreview) functionlist.getAdapter()).setFunctionSelectedListener(functionSelectedListener);
  }

  /**
   * Shows the description page's progress bar when created and hides it once a page finishes
   * loading in the web view.
   */
  private class CustomWebViewClient extends WebViewClient {
    ProgressBar progressBar;

    public CustomWebViewClient(View parent) {
      progressBar = (ProgressBar) parent.findViewById(R.id.formula_description_progress_bar);
      progressBar.setVisibility(View.VISIBLE);
    }

    @Override public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      progressBar.setVisibility(View.GONE);
    }

    @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      super.onReceivedError(view, request, error);
    }
  }
}
