/*
 * Builds and drives a chain of permission checks for one user action. The constructor reads the
 * action code and fills an ordered list of checks, and the caller then starts the chain with
 * doFilter. Each doFilter call hands the next check the action, its data, the listener and this
 * runner. That check either calls doFilter again to pass control on, or reports a block through
 * onInterrupt and stops. Once the list is used up, or when the code matched no case,
 * onChainCompleted fires.
 */
package com.zoho.sheet.android.integration.editor.actionpermit;

import com.zoho.sheet.android.integration.editor.actionpermit.testimpl.ArrayFormulasTestPreview;
import com.zoho.sheet.android.integration.editor.actionpermit.testimpl.CheckBoxTestPreview;
import com.zoho.sheet.android.integration.editor.actionpermit.testimpl.DataValidationTestPreview;
import com.zoho.sheet.android.integration.editor.actionpermit.testimpl.FiltersFeatureTestPreview;
import com.zoho.sheet.android.integration.editor.actionpermit.testimpl.FormRangesTestPreview;
import com.zoho.sheet.android.integration.editor.actionpermit.testimpl.MergeTestPreview;
import com.zoho.sheet.android.integration.editor.actionpermit.testimpl.PivotRangeTestPreview;
import com.zoho.sheet.android.integration.editor.actionpermit.testimpl.ProtectedRangesTestPreview;
import com.zoho.sheet.android.integration.editor.userAction.actionObject.ActionObjectPreview;

import java.util.ArrayList;
import java.util.Iterator;

public class TestRunnerPreview {

    /**
     * Checks in run order, filled once by addFilters during construction.
     */
    ArrayList<TestPreview> filterlist;
    int action;
    /**
     * Cursor over filterlist; it stays null when the action code matched no case, and doFilter
     * treats that as an empty chain.
     */
    Iterator<TestPreview> iterator;
    /**
     * The check most recently started.
     */
    TestPreview filter;
    ActionObjectPreview actionData;
    ChainExecutionListenerPreview callback;


    public TestRunnerPreview(ActionObjectPreview actionData, ChainExecutionListenerPreview callback) {
        this.action = actionData.getAction();
        filterlist = new ArrayList<>();
        this.actionData = actionData;
        this.callback = callback;

        // This only builds the list; nothing runs until doFilter is called.
        applyFilter(action);
    }

    public ArrayList<TestPreview> getFilterlist() {
        return filterlist;
    }

    public void doFilter(){

        // Checks call back into this method synchronously, so a chain that fully passes nests one
        // call per check. For action 60, five checks run in turn, and the sixth call finds no next
        // element and completes the chain.
        if(iterator != null && iterator.hasNext()){
            filter = iterator.next();
            filter.doFilter(action, actionData, callback, this);
        }else {
            callback.onChainCompleted();
        }

    }

    private void applyFilter(int action){
        // Order inside each case matters: the protected-range check comes first in every case, so
        // a later check runs only after the earlier ones pass. Unlisted codes add nothing and
        // leave iterator null.
        switch(action) {
            case 0:
            case 37:
            case 54:
            case 61:
            case 149:
            case 150:
            case 151:
            case 152:
            case 761:
            case 763:
            case 767:
                this.addFilters(new ProtectedRangesTestPreview(),new PivotRangeTestPreview(),new ArrayFormulasTestPreview(), new MergeTestPreview());
                break;

            case 60:
                this.addFilters(new ProtectedRangesTestPreview(),new PivotRangeTestPreview(),new ArrayFormulasTestPreview(),new MergeTestPreview(),new CheckBoxTestPreview());
                break;

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 33:
            case 38:
            case 77:
            case 102:
            case 109:
            case 110:
            case 147:
            case 167:
            case 168:
            case 169:
            case 170:
            case 171:
            case 172:
            case 173:
            case 277:
            case 905:
                this.addFilters(new ProtectedRangesTestPreview());
                break;

            case 56:
            case 100:
                this.addFilters(new ProtectedRangesTestPreview(),new FormRangesTestPreview(),new PivotRangeTestPreview());
                break;

            case 42:
            case 43:
            case 44:
            case 45:
                this.addFilters(new ProtectedRangesTestPreview(),new PivotRangeTestPreview(),new FormRangesTestPreview(),new ArrayFormulasTestPreview());
                break;

            case 672:
                this.addFilters(new ProtectedRangesTestPreview(), new PivotRangeTestPreview(), new DataValidationTestPreview());
                break;
            case 673:
            case 674:
            case 675:
            case 676:
                this.addFilters(new ProtectedRangesTestPreview(),new PivotRangeTestPreview(),new MergeTestPreview(), new ArrayFormulasTestPreview(), new FiltersFeatureTestPreview() );
                break;
            default:
                break;
        }
    }

    private void addFilters(TestPreview... filters){

        for(TestPreview filter: filters){
            filterlist.add(filter);
        }

        // The iterator is taken after all adds. Changing filterlist afterwards, including through
        // getFilterlist, makes the next iterator.next() throw ConcurrentModificationException.
        iterator = filterlist.iterator();
    }

}
