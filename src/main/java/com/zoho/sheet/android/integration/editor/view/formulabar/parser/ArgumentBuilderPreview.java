/*
 * Turns cell and range references in the formula bar into coloured span objects, and turns them
 * back into plain formula text. A valid reference is checked against the workbook. Its characters
 * are then collapsed to one space carrying a SpanPreview of argtype 1, which holds the original
 * text, a range and a selection box. A reference with the caret inside it is kept at full length
 * as an EditableSpanPreview. detectAndUpdateRanges creates, updates or drops spans for every
 * match, then calls updateEditableRangesToFixed, which collapses the editable spans the caret has
 * left. getDespannedString and getDespannedSelection undo the collapse for the text and the caret.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar.parser;

import android.text.Editable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.SelectionPropsPreview;
import com.zoho.sheet.android.integration.editor.model.utility.Impl.RangeValidatorImplPreview;
import com.zoho.sheet.android.integration.editor.model.utility.RangeValidatorPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.WRangeImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPropertiesPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.UtilPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.fb.ColorGeneratorPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.fb.EditableSpanPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.fb.FormulaBarViewPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.fb.SpanPreview;
import com.zoho.sheet.android.integration.utils.IDGeneratorPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.regex.Matcher;

/**
 * As a SpanWatcher, the instance forwards add, change and remove events to the span objects
 * themselves. Every other method is static and works on the FormulaBarViewPreview passed to it.
 */
public class ArgumentBuilderPreview implements SpanWatcher {
    public static final String TAG = "FormulaView";
    /**
     * Reallocated on each getDespannedString call, sized to the current formula bar length and
     * filled with its characters.
     */
    static char[] charbuf;
    /**
     * Padding character placed on both sides of each range by addSpacingToFormulaValue.
     */
    static char space = ' ';
    /**
     * Shared result of getDespannedString. It is cleared at the start of every call and returned
     * itself, so a caller that keeps the returned value sees it rewritten by the next call.
     */
    static StringBuffer buffer = new StringBuffer();
    /**
     * Static builder; the methods below declare local builders with the same name, which shadow
     * this field inside them.
     */
    static SpannableStringBuilder builder = new SpannableStringBuilder();

    /**
     * Collapses each parameter placeholder found between seloffset and cursor into one space
     * carrying an argtype 0 span whose text is the placeholder. Match positions come from the
     * substring taken before any replacement and are shifted only by seloffset, not by earlier
     * replacements.
     */
    private static void processParams(FormulaBarViewPreview fbv, int seloffset, int cursor){
        Editable text = fbv.getEditableText();
        String formula = text.subSequence(seloffset, cursor).toString();
        Matcher params_matcher = UtilPreview.parameter_pattern.matcher(formula);
        // find runs before hitEnd is read, so a match during which the matcher hit the end of the
        // substring ends the loop without being collapsed.
        while(params_matcher.find() && !params_matcher.hitEnd()){
            int astart = params_matcher.start(1);
            int aend = params_matcher.end(1);
            String match = params_matcher.group(1);
            int color = UtilPreview.getSpanColor(fbv.getContext());
            // The placeholder is swapped for a single space, and the span, built with the
            // placeholder text, is set on exactly that one character.
            text.replace(seloffset+astart,seloffset+aend, " ");
            text.setSpan(new SpanPreview(fbv, seloffset+astart, (seloffset+astart+1), 0, false, color, match), seloffset + astart, (seloffset+astart+1), SpanPreview.getDefaultSpannedProperty());
        }
    }

    /**
     * Pads each simple_sheet_range match with one space on each side and copies the text between
     * matches unchanged. It returns an empty string, not the input, when the value is null, empty
     * or does not begin with '='. If the pattern matched A1:B2 in =SUM(A1:B2), the result would be
     * =SUM( A1:B2 ).
     */
    public static String addSpacingToFormulaValue(String formula_val){
        ZSLoggerPreview.LOGD("FormulaView", "addSpacingToFormulaValue "+formula_val);
        StringBuilder builder = new StringBuilder();
        if(formula_val != null && formula_val.length()>0){
            if(formula_val.charAt(0) == '='){
                Matcher simple_range_matcher = UtilPreview.simple_sheet_range.matcher(formula_val);
                int lastend = 0;

                // hitEnd is tested before find here, so the match that reaches the end of input is
                // still padded and only the following pass stops.
                while(!simple_range_matcher.hitEnd() && simple_range_matcher.find()) {
                    String till_last = formula_val.substring(lastend, simple_range_matcher.start());
                    builder.append(till_last);
                    builder.append(space);
                    builder.append(formula_val.substring(simple_range_matcher.start(), simple_range_matcher.end()));
                    builder.append(space);
                    lastend = simple_range_matcher.end();
                }
                // With no match, lastend is still 0 and the whole formula is copied as it is.
                String contents = formula_val.substring(lastend, formula_val.length());
                builder.append(contents);
            }
        }
        return builder.toString();

    }

    /**
     * Collapses valid references in a formula that is already the formula bar's text, working left
     * to right on the live Editable. Each collapse shortens the text by the reference length minus
     * one, and offset maps match positions from formula_val to the current text. For example, with
     * =A1+B2:C3, collapsing A1 makes offset 1, so B2:C3, found at 4, is handled at 3.
     */
    public static void parseCellContent(FormulaBarViewPreview fbv, CharSequence formula_val){
        ZSLoggerPreview.LOGD("FormulaView", "parseCellContent: "+formula_val);
        Editable text = fbv.getEditableText();
        if(formula_val != null && formula_val.length()>0){
            if(formula_val.charAt(0) == '='){
                Matcher matcher = UtilPreview.parse_cell_content_pattern.matcher(formula_val);
                int offset = 0;
                // Only the second slot is read below: the caret position taken before any
                // collapse.
                int[] sel = {0, fbv.getSelectionStart()};
                while(!matcher.hitEnd() && matcher.find()){
                    int ds = matcher.start(2);
                    String m = matcher.group(2);
                    // dss and dee bound the reference within the current, already shortened text.
                    int dss = ds-offset;
                    int dee = dss + m.length();
                    // The character before the reference must pass rangeFilter. The character
                    // after must pass too, unless the reference ends at or beyond the
                    // offset-shifted caret, where nothing needs to follow it yet.
                    if((UtilPreview.rangeFilter(text.charAt(dss-1)) && (dee >= sel[1] - offset || UtilPreview.rangeFilter(text.charAt(dee))))) {
                        // Validation uses the text without '$' absolute-reference markers, while
                        // the span keeps the text exactly as typed.
                        String plain = m.replace("$", "");
                        RangeValidatorPreview validator = new RangeValidatorImplPreview(fbv.getResourceId(), plain);
                        WRangePreview fixed_range = validator.getRange();
                        // A reference the validator cannot resolve stays as plain text and leaves
                        // offset unchanged.
                        if(fixed_range != null) {
                            int color = ColorGeneratorPreview.getInstance(fbv.getContext()).getColor();
                            String stext = m;
                            // A new range copied from the validated bounds gets the selection
                            // properties, with a fresh id and the span colour as a string.
                            WRangePreview<SelectionPropsPreview> range = new WRangeImplPreview<>(fixed_range.getSheetId(), fixed_range.getStartRow(), fixed_range.getStartCol(), fixed_range.getEndRow(), fixed_range.getEndCol());
                            SpanPreview span = new SpanPreview(fbv, dss, (dss + 1), 1, false, color, stext);
                            SelectionPropsPreview<String> sel_props = new SelectionPropsPreview<>(IDGeneratorPreview.get(), "FORMULA_SELECTION", String.valueOf(span.getSpanColor()));
                            range.setProperty(sel_props);
                            span.setRange(range);

                            // The selection box and reference points are prepared from the full
                            // reference text before that text is replaced.
                            span.setupSelectionBox();
                            UtilPreview.computeReferencePoints(stext, span);

                            // The reference is collapsed to one space through the formula bar's
                            // event-free replace, and the span is then set on that single
                            // character.
                            fbv.replaceTextWithoutAnyEvent(dss, dee, " ");
                            text.setSpan(span, dss, (dss+ 1), SpanPreview.getDefaultSpannedProperty());
                            // Later match positions move left by the number of characters just
                            // removed.
                            offset += m.length() - 1;
                        }
                    }
                }

                // matches() resets the matcher and tests the whole formula against the pattern.
                // When the whole formula fails, detectAndUpdateRanges scans it with
                // simple_sheet_range instead, using the caret after the collapses.
                if(!matcher.matches()){
                    ZSLoggerPreview.LOGD("FormulaView" , "parseCellContent NO MATCH FOUND FOR "+formula_val+" perform hit and trial detectAndUpdateRanges");
                    detectAndUpdateRanges(fbv, fbv.getSelectionStart());
                }

            }
        }

    }

    /**
     * Collapses valid references in pasted text that is already inserted into the formula bar at
     * cursor. Filter characters are read from the pasted string, while edits go to the Editable at
     * cursor plus the match position minus offset. It also runs when only the existing formula
     * starts with '=', so a reference pasted into a formula is handled too.
     */
    public static void parsePasteContent(FormulaBarViewPreview fbv, CharSequence formula_val, int cursor){
        ZSLoggerPreview.LOGD("FormulaView", "parsePasteContent: "+formula_val);
        Editable text = fbv.getEditableText();
        if(formula_val != null && formula_val.length()>0){
            if(formula_val.charAt(0) == '=' || (fbv.length() > 0 && fbv.getText().charAt(0) == '=')){
                Matcher matcher = UtilPreview.parse_cell_content_pattern.matcher(formula_val);
                int offset = 0;

                while(!matcher.hitEnd() && matcher.find()){
                    int ds = matcher.start(2);
                    int de = matcher.end(2);
                    String m = matcher.group(2);
                    int dss = ds;
                    int dee = de;
                    // There is no caret exception here, unlike parseCellContent: inside the pasted
                    // string, the reference must be followed by a character that passes the
                    // filter.
                    if((UtilPreview.rangeFilter(formula_val.charAt(dss-1)) && (UtilPreview.rangeFilter(formula_val.charAt(dee))))) {
                        String plain = m.replace("$", "");
                        RangeValidatorPreview validator = new RangeValidatorImplPreview(fbv.getResourceId(), plain);
                        WRangePreview fixed_range = validator.getRange();
                        if(fixed_range != null) {
                            int color = ColorGeneratorPreview.getInstance(fbv.getContext()).getColor();
                            String stext = m;
                            WRangePreview<SelectionPropsPreview> range = new WRangeImplPreview<>(fixed_range.getSheetId(), fixed_range.getStartRow(), fixed_range.getStartCol(), fixed_range.getEndRow(), fixed_range.getEndCol());
                            // This is the editor position of the reference. With cursor 10 and a
                            // match at 4 after a two-character reference was collapsed (offset 1),
                            // the span goes at 13.
                            SpanPreview span = new SpanPreview(fbv, (cursor + (dss-offset)), (cursor +(dss-offset) + 1), 1, false, color, stext);
                            SelectionPropsPreview<String> sel_props = new SelectionPropsPreview<>(IDGeneratorPreview.get(), "FORMULA_SELECTION", String.valueOf(span.getSpanColor()));
                            range.setProperty(sel_props);
                            span.setRange(range);
                            span.setupSelectionBox();
                            UtilPreview.computeReferencePoints(stext, span);
                            // buff_x to buff_y covers the full reference in the editor, which is
                            // replaced by one space.
                            int buff_x = (cursor +(dss-offset));
                            int buff_y = (cursor + (dss-offset)+stext.length()) ;
                            fbv.replaceTextWithoutAnyEvent(buff_x, (buff_y), " ");
                            // offset grows before setSpan, but buff_x was already computed with
                            // the previous offset.
                            offset += m.length() - 1;
                            ZSLoggerPreview.LOGD("FormulaView", "parsePasteContent setting span to "+m);
                             text.setSpan(span, buff_x, buff_x + 1, SpanPreview.getDefaultSpannedProperty());
                        }
                    }else{
                        ZSLoggerPreview.LOGD("FormulaView", "parsePasteContent RANGE FILTER CHECK FAILED");
                    }
                }
            }
        }

    }

    /**
     * Builds the spanned form of pasted text without touching the formula bar, and returns it for
     * the caller to insert at cursor. Text between matches is copied. A valid reference that
     * passes the filter becomes one space carrying its span, and any other match is copied as
     * typed. Input that is null, empty or lacks a leading '=' is returned unchanged.
     */
    public static CharSequence parsePasteContent2(FormulaBarViewPreview fbv, CharSequence formula_val, int cursor){
        ZSLoggerPreview.LOGD("FormulaView", "parseCellContent: "+formula_val);
        if(formula_val != null && formula_val.length()>0){
            if(formula_val.charAt(0) == '='){
                SpannableStringBuilder builder = new SpannableStringBuilder();
                Matcher matcher = UtilPreview.parse_cell_content_pattern.matcher(formula_val);
                int lastloc = 0;
                while(!matcher.hitEnd() && matcher.find()){
                    int dss = matcher.start(2);
                    int dee = matcher.end(2);
                    String m = matcher.group(2);
                    CharSequence last_missed = formula_val.subSequence(lastloc, dss);
                    builder.append(last_missed);
                    // The space is appended before validation, so when validation fails, the
                    // reference text follows that space instead of replacing it.
                    if((UtilPreview.rangeFilter(formula_val.charAt(dss-1)) && (UtilPreview.rangeFilter(formula_val.charAt(dee))))) {
                        builder.append(" ");
                        // A colour is drawn from ColorGeneratorPreview even for a reference that
                        // later fails validation.
                        int color = ColorGeneratorPreview.getInstance(fbv.getContext()).getColor();
                        String plain = m.replace("$", "");
                        RangeValidatorPreview validator = new RangeValidatorImplPreview(fbv.getResourceId(), plain);
                        WRangePreview fixed_range = validator.getRange();
                        if(fixed_range != null) {
                            String stext = m;

                            fixed_range = new WRangeImplPreview<>(fixed_range.getSheetId(), fixed_range.getStartRow(), fixed_range.getStartCol(), fixed_range.getEndRow(), fixed_range.getEndCol());
                            SpanPreview span = new SpanPreview(fbv, dss, (dss + 1), 1, false, color, stext);
                            SelectionPropsPreview<String> sel_props = new SelectionPropsPreview<>(IDGeneratorPreview.get(), "FORMULA_SELECTION", String.valueOf(span.getSpanColor()));
                            fixed_range.setProperty(sel_props);
                            span.setRange(fixed_range);
                            // fixed_pos is where the space will sit once the builder is inserted
                            // at cursor. With cursor 4 and a builder of length 6 ending in the new
                            // space, the span's indexes become 9 and 10.
                            int fixed_pos = (cursor + builder.length() - 1);
                            span.setStartidx(fixed_pos);
                            span.setEndidx(fixed_pos + 1);

                            span.setupSelectionBox();
                            UtilPreview.computeReferencePoints(stext, span);

                            // The span covers just the space appended last, so it moves along with
                            // the builder when the builder is inserted.
                            builder.setSpan(span, builder.length()-1, builder.length(), SpanPreview.getDefaultSpannedProperty());
                        }else{
                            builder.append(m);
                        }
                    }else{
                        builder.append(m);
                    }
                    // The next copy of unmatched text starts right after this reference.
                    lastloc = dee;
                }
                // Appends the text after the last match; with no match, this is the whole input.
                builder.append(formula_val.subSequence(lastloc, formula_val.length()));
                return builder;
            }

        }
        return formula_val;
    }

    /**
     * Replaces argstart to argend in the formula bar with a suggestion whose parameter
     * placeholders become single spaces carrying argtype 0 spans. It returns the index just after
     * the inserted text, for use as the new caret. With argstart 5 and a built text of 8
     * characters, it returns 13.
     */
    public static int insertSuggestion(FormulaBarViewPreview fbv, String suggestion, int argstart, int argend){
        Editable text = fbv.getEditableText();
        Matcher params_matcher = UtilPreview.parameter_pattern.matcher(suggestion);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int charc = 0;
        while(params_matcher.find() && !params_matcher.hitEnd()){
            ZSLoggerPreview.LOGD("FormulaView", "insertSuggestion found");
            int start = params_matcher.start(1);
            int end = params_matcher.end(1);
            // Text since the previous placeholder is copied, and one space then stands in for this
            // placeholder.
            builder.append(suggestion.substring(charc, start)).append(" ");
            int color = UtilPreview.getSpanColor(fbv.getContext());
            // The span's recorded indexes use the placeholder's position in the suggestion plus
            // argstart, not its position in the built text.
            SpanPreview span = new SpanPreview(fbv, argstart+start, ((argstart+start)+1), 0, false, color, suggestion.substring(start, end));
            builder.setSpan(span, builder.length()-1, builder.length(), SpanPreview.getDefaultSpannedProperty());
            charc = end;
        }
        builder.append(suggestion.substring(charc, suggestion.length()));
        ZSLoggerPreview.LOGD("FormulaView", "insertSuggestion ["+builder+"]     ["+suggestion+"]");
        // The spans set on the builder travel with it into the Editable through replace.
        text.replace(argstart, argend, builder);
        return builder.length()+argstart;
    }

    /**
     * Builds the same placeholder-spanned text as insertSuggestion, but inserts it at argstart
     * through fbv.insertText instead of replacing a range, and returns nothing. The span indexes
     * here are positions within the suggestion alone, without argstart added.
     */
    public static void processSuggestion(FormulaBarViewPreview fbv, int argstart, int argend, String suggestion){
        Matcher params_matcher = UtilPreview.parameter_pattern.matcher(suggestion);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int charc = 0;
        while(params_matcher.find() && !params_matcher.hitEnd()){
            ZSLoggerPreview.LOGD("FormulaView", "insertSuggestion found");
            int start = params_matcher.start(1);
            int end = params_matcher.end(1);
            builder.append(suggestion.substring(charc, start)).append(" ");
            int color = UtilPreview.getSpanColor(fbv.getContext());
            SpanPreview span = new SpanPreview(fbv, start, (start+1), 0, false, color, suggestion.substring(start, end));
            builder.setSpan(span, builder.length()-1, builder.length(), SpanPreview.getDefaultSpannedProperty());
            charc = end;
        }
        builder.append(suggestion.substring(charc, suggestion.length()));
        ZSLoggerPreview.LOGD("FormulaView", "insertSuggestion ["+builder+"]     ["+suggestion+"]");
        fbv.insertText(argstart, builder);
    }

    /**
     * Reconciles spans with every simple_sheet_range match of the current text. Match positions
     * are taken from a snapshot string and are not shifted after a collapse. A valid reference
     * holding the caret gets an editable span, a valid reference without a span is collapsed to a
     * fixed one, and spans over text that fails the filter or validation are removed.
     */
    public static void detectAndUpdateRangesOG(FormulaBarViewPreview fbv, int cursor){
        Editable text = fbv.getText();
        if(text.length()>0 ) {
            String formula = text.toString();
            ZSLoggerPreview.LOGD("FormulaView", "detectAndUpdateRanges called finding simple_sheet_ranges in " + formula);
            Matcher simple_range_matcher = UtilPreview.simple_sheet_range.matcher(formula);
            while (!simple_range_matcher.hitEnd() && simple_range_matcher.find()) {
                int mostart = simple_range_matcher.start(1);
                int moend = simple_range_matcher.end(1);
                boolean detected_range_validation = false;
                String matched_text = text.subSequence(mostart, moend).toString();
                SpanPreview[] sspans = text.getSpans(mostart , moend, SpanPreview.class);
                EditableSpanPreview[] espans = text.getSpans(mostart, moend, EditableSpanPreview.class);

                ZSLoggerPreview.LOGD("FormulaView", "detectAndUpdateRanges "+matched_text+" "+mostart+" "+moend +" "+cursor);

                // Leaving formula mode returns at the first match, which also skips the closing
                // call to updateEditableRangesToFixed.
                if(!fbv.isUnderFormulaMode())
                    return;
                // The character before the match must pass rangeFilter. The character after must
                // pass too, unless the match ends at or beyond the caret.
                if(UtilPreview.rangeFilter(text.charAt((mostart-1))) && ((moend) >= cursor || UtilPreview.rangeFilter(text.charAt(moend)))) {
                    ZSLoggerPreview.LOGD("FormulaView", "detectAndUpdateRanges passed filter "+matched_text);
                    // A fixed reference span that ends exactly at the caret is left untouched for
                    // this match.
                    if(sspans.length > 0 && sspans[0].getArgtype() == 1 && text.getSpanEnd(sspans[0])==cursor){
                        ZSLoggerPreview.LOGD("FormulaView","detectAndUpdateRanges fixed range near cursor "+matched_text+" "+cursor);
                        continue;
                    }
                    String sheetName = null;
                    try {
                        // Group 2 is the sheet part of the reference. When it is null or empty,
                        // the check passes; otherwise, with '.' removed, it must equal an existing
                        // sheet name, ignoring case. A NullException from the workbook lookup
                        // leaves the flag false.
                        sheetName = simple_range_matcher.group(2);
                        ZSLoggerPreview.LOGD("FormulaView", "detectAndUpdateRanges sheetName = "+sheetName);
                        if(sheetName == null || sheetName.isEmpty()){
                            detected_range_validation = true;
                        }else{
                            sheetName = sheetName.replace(".","");
                            for(SheetPropertiesPreview sheet: ZSheetContainerPreview.getWorkbook(fbv.getResourceId()).getOrderedSheetPropertiesList()){
                                if(sheet.getSheetName().equalsIgnoreCase(sheetName)) {
                                    detected_range_validation = true;
                                    break;
                                }
                            }
                        }
                    } catch (WorkbookPreview.NullException e) {
                        e.printStackTrace();
                    }

                    RangeValidatorPreview validator = new RangeValidatorImplPreview(fbv.getResourceId(), matched_text.replace("$",""));
                    if(detected_range_validation && validator.isValidRange() && validator.getRange() != null) {
                        boolean isArgUnderEdit = false;
                        // The caret counts as inside when it is after the first character of the
                        // match and no further than its end.
                        if(mostart < cursor && cursor <= moend){
                            isArgUnderEdit = true;
                        }

                        if(isArgUnderEdit){
                            // An existing editable span is updated in place and keeps the
                            // selection properties of its old range.
                            if(espans.length > 0) {
                                WRangePreview newrange = validator.getRange();
                                EditableSpanPreview espan = espans[0];
                                newrange.setProperty(espan.getRange().getProperty());
                                espan.setRange(newrange);
                                espan.setText(matched_text);
                                espan.setStartidx(mostart);
                                espan.setEndidx(moend);
                                fbv.editSpan = espan;
                                try {
                                    String newSheetID = espan.getRange().getSheetId();
                                    String sheetName0 = (ZSheetContainerPreview.getWorkbook(fbv.getResourceId()).getActiveSheet().getName());
                                    String sheetId0 = (ZSheetContainerPreview.getWorkbook(fbv.getResourceId()).getActiveSheet().getAssociatedName());
                                    boolean dontSkip1 = true;
                                    boolean dontSkip2 = true;
                                    // A typed sheet name that differs from the active sheet's name
                                    // removes the box from the grid. Otherwise, the box is added
                                    // only when the range's sheet id differs from the active
                                    // sheet's associated name.
                                    if(sheetName != null && !sheetName.equalsIgnoreCase(sheetName0)){
                                        dontSkip1 = false;
                                    }
                                    if((newSheetID != null && !newSheetID.equalsIgnoreCase(sheetId0)) ){
                                        dontSkip2 = false;
                                    }

                                    if (dontSkip1) {
                                        if (!dontSkip2) {
                                            ZSLoggerPreview.LOGD("FormulaView", "detectAndUpdateRanges adding selection box");
                                            fbv.getViewController().getGridController().addSelectionBoxView(espan.getSelectionBox());
                                        }
                                    } else {
                                        //we dont wont user to see selection box of old sheet
                                        fbv.getViewController().getGridController().removeSelectionBoxView(espan.getSelectionBox());
                                    }
                                } catch (WorkbookPreview.NullException e) {
                                    e.printStackTrace();
                                }
                                ZSLoggerPreview.LOGD("FormulaView", "detectAndUpdateRanges: span available " + text.subSequence(mostart, moend));
                            }else{

                                // A fixed span already here is expanded back to its text and
                                // dropped before an editable span is laid over the match.
                                if(sspans.length > 0) {
                                    fbv.replaceTextWithoutAnyEvent(text.getSpanStart(sspans[0]), text.getSpanEnd(sspans[0]), sspans[0].getText());
                                    text.removeSpan(sspans[0]);
                                }

                            //user editing the detected range , convert it to editablespan
                                ZSLoggerPreview.LOGD("FormulaView", "detectAndUpdateRanges: creating new span");
                                int color = ColorGeneratorPreview.getInstance(fbv.getContext()).getColor();
                                WRangePreview range = validator.getRange();
                                SelectionPropsPreview sel_prop = new SelectionPropsPreview<>(IDGeneratorPreview.get(), "FORMULA_SELECTION", String.valueOf(color));
                                range.setProperty(sel_prop);
                                String stext = matched_text;
                                int startidx = mostart;


                                EditableSpanPreview span = new EditableSpanPreview(fbv, startidx, moend, color, stext);
                                span.setRange(range);
                                span.setStartidx(startidx);
                                span.setEndidx(moend);
                                span.setupSelectionBox();
                                text.setSpan(span, startidx, moend, SpanPreview.getDefaultSpannedProperty());
                                fbv.editSpan = span;
                            }
                            // The reference under edit skips the fixed-span creation below.
                            continue;
                        }

                        // Only a match with no SpanPreview over it is collapsed.
                        if (sspans.length == 0) {
                            ZSLoggerPreview.LOGD("FormulaView", "detectAndUpdateRanges no span on the detected range " + matched_text);


                            WRangePreview range = validator.getRange();
                            int color = ColorGeneratorPreview.getInstance(fbv.getContext()).getColor();

                            SelectionPropsPreview sel_prop = new SelectionPropsPreview<>(IDGeneratorPreview.get(), "FORMULA_SELECTION", String.valueOf(color));
                            range.setProperty(sel_prop);
                            String stext = matched_text;
                            int startidx = mostart;
                            SpanPreview span = new SpanPreview(fbv, startidx, (startidx + 1), 1, false, color, stext);
                            span.setRange(range);
                            span.setStartidx(startidx);
                            span.setEndidx(mostart + 1);
                            span.setupSelectionBox();
                            try {
                                // The selection is registered with the workbook first; if that
                                // throws NullException, the text is not collapsed and the span is
                                // not set.
                                ZSheetContainerPreview.getWorkbook(fbv.getResourceId()).addFormulaSelection(range, ((SelectionPropsPreview) range.getProperty()).getId(), range.getSheetId());
                                fbv.replaceTextWithoutAnyEvent(mostart, moend, " ");
                                text.setSpan(span, startidx, (startidx + 1), SpanPreview.getDefaultSpannedProperty());
                            } catch (WorkbookPreview.NullException e) {
                                e.printStackTrace();
                            }

                        }
                    }else{
                        ZSLoggerPreview.LOGD("FormulaView" , "detectAndUpdateRanges detected range is not valid ");
                        // An invalid reference loses any argtype 1 or 2 spans overlapping it.
                        if(sspans.length > 0 ){
                            for(SpanPreview span: sspans)
                                if(span.getArgtype() == 1 || span.getArgtype() == 2)
                                    text.removeSpan(span);
                        }
                    }
                }else{
                    // A match that fails the filter loses any argtype 1 or 2 spans overlapping it.
                    if(sspans.length > 0 ){
                        for(SpanPreview span: sspans)
                            if(span.getArgtype() == 1 || span.getArgtype() == 2)
                                text.removeSpan(span);
                    }
                }
            }
        }

        updateEditableRangesToFixed(fbv, cursor, false);
    }

    /**
     * Reconciles spans with every simple_sheet_range match after an edit. The reference holding
     * the caret becomes or stays an EditableSpanPreview, other valid references without a span are
     * collapsed to fixed spans, and spans over text that no longer forms a valid reference are
     * removed. If no match still carries editSpan's text, editSpan is dropped. Editable spans away
     * from the caret are then fixed.
     */
    public static void detectAndUpdateRanges(FormulaBarViewPreview fbv, int cursor){
        Editable text = fbv.getText();
        boolean spanUpdated = false;
        if(text.length()>0 ){
            String formula = text.toString();
            ZSLoggerPreview.LOGD("FormulaView", "detectAndUpdateRanges called finding simple_sheet_ranges in "+formula);
            Matcher simple_range_matcher = UtilPreview.simple_sheet_range.matcher(formula);
            // Matches come from a snapshot string, so offset counts the characters removed by
            // collapses so far. Collapsing B2:C3 adds 4, so a match found at 10 in the snapshot is
            // then handled at 6.
            int offset = 0;
            while(!simple_range_matcher.hitEnd() && simple_range_matcher.find()) {
                int mstart = simple_range_matcher.start(1);
                int mend = simple_range_matcher.end(1);
                int mostart = mstart - offset;
                int moend = mend - offset;

                // After collapses, a snapshot position can fall past the end of the shortened
                // text; such a match is skipped.
                if((mostart > text.length()) || (moend > text.length())) {
                    ZSLoggerPreview.LOGD("FormulaView", "detectAndUpdateRanges --- FATAL --- matcher start or end greater than length mstart=" + mostart + " mend=" + moend + " length=" + text.length());
                    continue;
                }


                String matched_text = text.subSequence(mostart, moend).toString();

                SpanPreview[] sspans = text.getSpans(mostart , moend, SpanPreview.class);
                EditableSpanPreview[] espans = text.getSpans(mostart, moend, EditableSpanPreview.class);

                ZSLoggerPreview.LOGD("FormulaView", "detectAndUpdateRanges inside while matchedtext "+matched_text+" "+mostart+" "+moend +" "+cursor);

                // Leaving formula mode returns at once, skipping both the editSpan cleanup and the
                // closing fixed conversion.
                if(!fbv.isUnderFormulaMode())
                    return;

                boolean detected_range_validation = false;
                // The caret used for the end exception is shifted by offset like the match
                // positions.
                if(UtilPreview.rangeFilter(text.charAt((mostart-1))) && ((moend) >= cursor - offset || UtilPreview.rangeFilter(text.charAt(moend)))) {
                    ZSLoggerPreview.LOGD("FormulaView", "detectAndUpdateRanges passed filter "+matched_text);
                    // A fixed reference span that ends exactly at the caret is skipped for this
                    // match.
                    if(sspans.length > 0 && sspans[0].getArgtype() == 1 && text.getSpanEnd(sspans[0])==cursor){
                        ZSLoggerPreview.LOGD("FormulaView","detectAndUpdateRanges fixed range near cursor "+matched_text+" "+cursor);
                        continue;
                    }
                    String sheetName = null;
                    try {
                        // When the sheet part is null or empty, the check passes. A named sheet,
                        // with '.' removed, must equal an existing sheet name, ignoring case. A
                        // NullException leaves the flag false.
                        sheetName = simple_range_matcher.group(2);
                        ZSLoggerPreview.LOGD("FormulaView", "detectAndUpdateRanges sheetName = "+sheetName);
                        if(sheetName == null || sheetName.isEmpty()){
                            detected_range_validation = true;
                        }else{
                            sheetName = sheetName.replace(".","");
                            for(SheetPropertiesPreview sheet: ZSheetContainerPreview.getWorkbook(fbv.getResourceId()).getOrderedSheetPropertiesList()){
                                if(sheet.getSheetName().equalsIgnoreCase(sheetName)) {
                                    detected_range_validation = true;
                                    break;
                                }
                            }
                        }
                    } catch (WorkbookPreview.NullException e) {
                        e.printStackTrace();
                    }

                    RangeValidatorPreview validator = new RangeValidatorImplPreview(fbv.getResourceId(), matched_text.replace("$",""));
                    WRangePreview range = null;

                    boolean isArgUnderEdit =  false;
                    // A reference counts as under edit only when the caret lies after its first
                    // character and no further than its end, and an editable span is already
                    // there. If the caret is inside but no editable span exists, the creation
                    // branch below handles it.
                    if(mostart < cursor && cursor <= moend && espans.length > 0){
                        isArgUnderEdit = true;
                    }
                    ZSLoggerPreview.LOGD("FormulaView", "detectAndUpdateRanges isArgUnderEdit=" + isArgUnderEdit + " isValidRange=" + validator.isValidRange());

                    if(isArgUnderEdit){
                        EditableSpanPreview span = espans[0];
                        span.setText(matched_text);
                        span.setStartidx(mostart);
                        span.setEndidx(moend);
                        fbv.editSpan = span;

                        // The span is reset to the match length when that still reaches the caret.
                        // For example, with a span starting at 5, the match A12 makes it cover 5
                        // to 8 while the caret is at 8 or before.
                        int spanStart = text.getSpanStart(espans[0]);
                        if(matched_text.length()+spanStart >= cursor) {
                            espans[0].setText(matched_text);
                            text.setSpan(espans[0], spanStart, spanStart + matched_text.length(), EditableSpanPreview.getDefaultSpannedProperty());
                        }

                        // An invalid reference only hides the box; the editable span and its text
                        // stay.
                        if(!validator.isValidRange() || validator.getRange() == null) {
                            span.getSelectionBox().setVisibility(View.GONE);
                        }else{
                            range = validator.getRange();
                            range.setProperty(span.getRange().getProperty());
                            span.setRange(range);
                            try {
                                // A box that was hidden is registered again with the workbook
                                // under its range id before it is shown.
                                if(span.getSelectionBox().getVisibility() == View.GONE)
                                    ZSheetContainerPreview.getWorkbook(fbv.getResourceId()).addFormulaSelection(span.getRange(), span.getSelectionBox().getRangeId(), range.getSheetId());
                                span.getSelectionBox().setVisibility(View.VISIBLE);

                                String newSheetID = span.getRange().getSheetId();
                                String sheetName0 = (ZSheetContainerPreview.getWorkbook(fbv.getResourceId()).getActiveSheet().getName());
                                String sheetId0 = (ZSheetContainerPreview.getWorkbook(fbv.getResourceId()).getActiveSheet().getAssociatedName());
                                boolean dontSkip1 = true;
                                boolean dontSkip2 = true;
                                // A typed sheet name that differs from the active sheet removes
                                // the box. Otherwise, the box is added when the range's sheet id
                                // differs from the active sheet's associated name.
                                if(sheetName != null && !sheetName.equalsIgnoreCase(sheetName0)){
                                    dontSkip1 = false;
                                }
                                if((newSheetID != null && !newSheetID.equalsIgnoreCase(sheetId0)) ){
                                    dontSkip2 = false;
                                }

                                if (dontSkip1) {
                                    if (!dontSkip2) {
                                        ZSLoggerPreview.LOGD("FormulaView", "detectAndUpdateRanges adding selection box");
                                        fbv.getViewController().getGridController().addSelectionBoxView(span.getSelectionBox());
                                    }
                                } else {
                                    //we dont wont user to see selection box of old sheet
                                    fbv.getViewController().getGridController().removeSelectionBoxView(span.getSelectionBox());
                                }


                            } catch (WorkbookPreview.NullException e) {
                                e.printStackTrace();
                            }
                        }
                        // The grid is repainted for each reference under edit, whether its box was
                        // hidden or updated.
                        fbv.getViewController().getGridController().updateGridPaint();
                        ZSLoggerPreview.LOGD("FormulaView", "detectAndUpdateRanges: span available " + text.subSequence(mostart, moend));
                    }else if(detected_range_validation && validator.isValidRange() && validator.getRange() != null) {
                        // The caret is inside a valid reference that has no editable span yet, so
                        // a new editable span is created over the full match and becomes editSpan.
                        if (mostart < cursor && cursor <= moend) {
                            ZSLoggerPreview.LOGD("FormulaView", "detectAndUpdateRanges: creating new span");
                            int color = ColorGeneratorPreview.getInstance(fbv.getContext()).getColor();
                            range = validator.getRange();
                            SelectionPropsPreview sel_prop = new SelectionPropsPreview<>(IDGeneratorPreview.get(), "FORMULA_SELECTION", String.valueOf(color));
                            range.setProperty(sel_prop);
                            String stext = matched_text;
                            int startidx = mostart;

                            EditableSpanPreview espan = new EditableSpanPreview(fbv, startidx, moend, color, stext);
                            espan.setRange(range);
                            espan.setStartidx(startidx);
                            espan.setEndidx(moend);
                            espan.setupSelectionBox();
                            text.setSpan(espan, startidx, moend, EditableSpanPreview.getDefaultSpannedProperty());
                            fbv.editSpan = espan;
                        } else if (espans.length == 0 && sspans.length == 0) {
                            ZSLoggerPreview.LOGD("FormulaView", "detectAndUpdateRanges no span on the detected range " + matched_text);
                            range = validator.getRange();
                            int color = ColorGeneratorPreview.getInstance(fbv.getContext()).getColor();

                            SelectionPropsPreview sel_prop = new SelectionPropsPreview<>(IDGeneratorPreview.get(), "FORMULA_SELECTION", String.valueOf(color));
                            range.setProperty(sel_prop);
                            String stext = matched_text;
                            int startidx = mostart;
                            SpanPreview span = new SpanPreview(fbv, startidx, (startidx + 1), 1, false, color, stext);
                            span.setRange(range);
                            span.setStartidx(startidx);
                            span.setEndidx(mostart + 1);
                            span.setupSelectionBox();
                            try {
                                ZSheetContainerPreview.getWorkbook(fbv.getResourceId()).addFormulaSelection(range, ((SelectionPropsPreview) range.getProperty()).getId(), range.getSheetId());
                                fbv.replaceTextWithoutAnyEvent(mostart, moend, " ");
                                // offset grows only when the collapse goes through, keeping later
                                // snapshot positions aligned with the shortened text.
                                offset += matched_text.length() - 1;
                                text.setSpan(span, startidx, (startidx + 1), SpanPreview.getDefaultSpannedProperty());
                            } catch (WorkbookPreview.NullException e) {
                                e.printStackTrace();
                            }
                        }else if (espans.length > 0) {
                            int spanStart = text.getSpanStart(espans[0]);
                            String span_text = text.subSequence(spanStart, text.getSpanEnd(espans[0])).toString();
                            ZSLoggerPreview.LOGD("FormulaView", "detectAndUpdateRanges manual span cleanup for " + span_text);
                            if (matched_text.compareTo(span_text)<0) {
                                espans[0].setText(matched_text);
                                text.setSpan(espans[0], spanStart, spanStart + matched_text.length(), EditableSpanPreview.getDefaultSpannedProperty());
                            }
                        }

                    }else{
                        // An invalid reference loses argtype 1 fixed spans and every editable span
                        // over it; spans of other argtypes stay.
                        ZSLoggerPreview.LOGD("FormulaView" , "detectAndUpdateRanges detected range is not valid ");
                        if(sspans.length > 0 ){
                            for(SpanPreview span: sspans)
                                if(span.getArgtype() == 1)
                                    text.removeSpan(span);
                        }
                        if(espans.length > 0){
                            for(EditableSpanPreview span: espans)
                                text.removeSpan(span);
                        }
                    }
                }else{
                    // When the filter fails, editable spans are removed only if a SpanPreview also
                    // overlaps the match.
                    if(sspans.length > 0 ){
                        for(SpanPreview span: sspans)
                            if(span.getArgtype() == 1 || span.getArgtype() == 2)
                                text.removeSpan(span);
                        if(espans.length > 0){

                            for(EditableSpanPreview span: espans)
                                text.removeSpan(span);
                        }
                    }
                }

                // the span under edit is still backed by a detected range
                if (fbv.editSpan != null && matched_text.equals(fbv.editSpan.getText()))
                    spanUpdated = true;
            }
        }

        // No match carried editSpan's text, so the span is removed from the text and forgotten;
        // its characters remain as plain text.
        if(!spanUpdated && fbv.editSpan != null){
            EditableSpanPreview espan = fbv.editSpan;
            text.removeSpan(espan);
            fbv.editSpan = null;
        }

        // Editable spans the caret has left are then collapsed.
        updateEditableRangesToFixed(fbv, cursor, false);
    }


    /**
     * Collapses each EditableSpanPreview that the caret is not within, or every one when force is
     * true, into a one-character SpanPreview of argtype 1. A negative cursor returns at once. Each
     * span's bounds are read from the live text on every pass, so any shortening from an earlier
     * collapse in the loop is already reflected.
     */
    public static void updateEditableRangesToFixed(FormulaBarViewPreview fbv, int cursor, boolean force){
        ZSLoggerPreview.LOGD("FormulaView" , "updateEditableRangesToFixed "+cursor);
        if(cursor < 0)
            return;
        Editable text = fbv.getEditableText();
        EditableSpanPreview[] spans = text.getSpans(0, text.length()-1, EditableSpanPreview.class);
        for(EditableSpanPreview span: spans){
            int sstart = text.getSpanStart(span);
            int send = text.getSpanEnd(span);
            ZSLoggerPreview.LOGD("FormulaView" , "updateEditableRangesToFixed "+cursor+" "+sstart+" "+send);
            // A caret exactly at sstart or send still counts as inside and keeps the span
            // editable.
            if(force || cursor < sstart || cursor > send) {
                String str = text.subSequence(sstart, send).toString();
                // When the text splits into exactly two parts at '.', only the part after the dot
                // is upper-cased, so Sheet1.a1 becomes Sheet1.A1. Without a dot, or with more than
                // one, the whole text is upper-cased, so a1:b2 becomes A1:B2.
                String[] chunks = str.split("\\.");
                if (chunks.length == 2)
                    str = chunks[0] + "." + chunks[1].toUpperCase();
                else
                    str = str.toUpperCase();

                span.setText(str);
                // The fixed span is built from the editable one before it leaves the text.
                // preserveSelectionBox is called on the editable span as it is removed, and the
                // box is retagged with the fixed span further down.
                SpanPreview fixed_span = SpanPreview.from(span, false);
                text.removeSpan(span.preserveSelectionBox());
                // The reference text collapses to one space, and the fixed span is set on that
                // character with its reference points recomputed from the upper-cased text.
                fbv.replaceTextWithoutAnyEvent(sstart, send, " ");
                UtilPreview.computeReferencePoints(fixed_span.getText(), fixed_span);
                fixed_span.setArgtype(1);
                text.setSpan(fixed_span, sstart, (sstart + 1), SpanPreview.getDefaultSpannedProperty());
                // View positions are recalculated after the text has shrunk, and only then is the
                // new span's view repositioned.
                fbv.recalculateViewPosition();
                ZSLoggerPreview.LOGD("FormulaView" , "updateEditableRangesToFixed "+fixed_span.getRange());
                fixed_span.repositionView(text);
                fixed_span.getSelectionBox().setTag(fixed_span);

                // editSpan is cleared when it was this span, so it never points at a span that has
                // been removed.
                if(span == fbv.editSpan)
                    fbv.editSpan = null;

            }
        }
    }

    /**
     * Returns the SpanPreview at the next span boundary after cursorPos, provided it lies in the
     * same or the next argument: no bracket and at most one comma between the cursor and that
     * boundary. It returns null when no boundary comes before the last character position, when a
     * bracket appears, or when a second comma does.
     */
    public static SpanPreview locateNextArg(Editable text, int cursorPos){
        // nextSpanTransition returns the limit, length-1, when no span starts or ends before it,
        // and that is treated as having no next argument.
        int nextTransition  = text.nextSpanTransition(cursorPos, text.length()-1, SpanPreview.class);
        if(nextTransition == (text.length()-1))
            return null;

        //no brackets between cursor points
        int comma = 0;
        String ftext = text.toString();
        // The scan includes the boundary character itself.
        for(int i = cursorPos ; i <= nextTransition; i ++) {
            if (ftext.charAt(i) == '(' || ftext.charAt(i) == ')')
                return null;
            else if(ftext.charAt(i) == ',')
                comma+=1;

            if(comma > 1){
                return null;
            }
        }
        // The first span reported at the boundary position is returned.
        return (text.getSpans(nextTransition, nextTransition, SpanPreview.class))[0];
    }

    /**
     * Reverses a collapse for editing. It builds an EditableSpanPreview from the fixed span and
     * points the selection box tag at it. Then it removes the fixed span through
     * preserveSelectionBox, inserts the reference text at the span's start index without events,
     * and sets the editable span over startidx to endidx. The new span is returned.
     */
    public static EditableSpanPreview changeToEditableRange(FormulaBarViewPreview fbv, SpanPreview span){
        EditableSpanPreview fspan = EditableSpanPreview.from(span);
        fspan.getSelectionBox().setTag(fspan);
        Editable text = fbv.getText();
        text.removeSpan(span.preserveSelectionBox());
        fbv.insertTextWithoutAnyEvent(fspan.getStartidx(), span.getText());

        fbv.getText().setSpan(fspan, fspan.getStartidx(), fspan.getEndidx(), EditableSpanPreview.getDefaultSpannedProperty());
        return fspan;
    }

    /**
     * Removes the span from its own formula bar's text directly, without the preserveSelectionBox
     * call used in the other removals.
     */
    private static void removeSpanWithoutSelectionBox(SpanPreview span){
        Editable text = span.getFormulabar().getText();
        text.removeSpan(span);
    }


    /**
     * Only the two span types receive the event, and SpanPreview is tested first, so an object of
     * both types takes the first branch.
     */
    @Override
    public void onSpanAdded(Spannable spannable, Object o, int i, int i1) {
        if(o instanceof SpanPreview)
            ((SpanPreview) o).onSpanAdded();
        else if(o instanceof EditableSpanPreview)
            ((EditableSpanPreview) o).onSpanAdded();
    }

    /**
     * Span changes are forwarded the same way, with the same test order.
     */
    @Override
    public void onSpanChanged(Spannable spannable, Object o, int i, int i1, int i2, int i3) {
        if(o instanceof SpanPreview)
            ((SpanPreview) o).onSpanChanged();
        else if(o instanceof EditableSpanPreview)
            ((EditableSpanPreview) o).onSpanChanged();
    }

    /**
     * Span removals are forwarded the same way, with the same test order.
     */
    @Override
    public void onSpanRemoved(Spannable spannable, Object o, int i, int i1) {
        if(o instanceof SpanPreview)
            ((SpanPreview) o).onSpanRemoved();
        else if(o instanceof EditableSpanPreview)
            ((EditableSpanPreview) o).onSpanRemoved();
    }

    /**
     * Rebuilds the formula as typed. The stored text of each SpanPreview is written in place of
     * the character where that span starts, and every other character is copied. With =SUM( ) and
     * a span at 5 holding A1:B2, the result is =SUM(A1:B2). Span starts are checked at every
     * index, so two spans starting at one index both add their text.
     */
    public static CharSequence getDespannedString(FormulaBarViewPreview fbv){
        buffer.delete(0, buffer.length());
        charbuf = new char[fbv.length()];
        fbv.getText().getChars(0, fbv.length(), charbuf, 0);
        SpanPreview[] spans = fbv.getText().getSpans(0, fbv.length(), SpanPreview.class);
        for(int i = 0; i < charbuf.length; i++){
            boolean found = false;
            for(SpanPreview span: spans){
                int spos = fbv.getText().getSpanStart(span);
                if(i == spos) {
                    buffer.append(span.getText());
                    ZSLoggerPreview.LOGD("FormulaView", "getDespannedString " + spos + " i=" + i + " " + buffer);
                    found = true;
                }
            }
            if(!found)
                buffer.append(charbuf[i]);
        }

        ZSLoggerPreview.LOGD("FormulaView", "getDespannedString is "+buffer);
        // The shared static buffer itself is returned, not a copy.
        return buffer;

    }

    /**
     * Maps the caret from the spanned text to the plain formula by adding the characters that each
     * collapse before it removed. Spans are taken from those found between 0 and the caret, in the
     * order the array returns them.
     */
    public static int getDespannedSelection(FormulaBarViewPreview fbv){
        int selver = fbv.getSelectionStart();
        SpanPreview[] spans = fbv.getText().getSpans(0, selver, SpanPreview.class);
        // Every span except the last in the array adds its text length minus one. If the array
        // holds A1 and B2:C3 ahead of a last span, a caret at 10 becomes 15.
        for(int i = 0; i < spans.length - 1; i++){
            selver = selver + (spans[i].getText().length()-1);
        }

        if(spans.length > 0 ){
            SpanPreview span = spans[spans.length-1];
            int send = fbv.getText().getSpanEnd(span);
            int sstart = fbv.getText().getSpanStart(span);
            // The last span is compared against the already adjusted value. If it lies strictly
            // around that value, the distance from its start to the raw caret is added. If it ends
            // before that value, its text length minus one is added. If it starts after, only a
            // log line is written, and if it ends exactly there, nothing is added.
            if(send > selver && sstart < selver) {
                selver = selver + (fbv.getSelectionStart() - sstart);
            }
            else if (send < selver) {
                int spanLen = span.getText().length();
                selver = selver + (spanLen-1);
            }
            else if(sstart > selver)
                ZSLoggerPreview.LOGD("FormulaView", "getDespannedSelection -- AMBIGUOUS -- last span start is greater than sel");
        }
        return selver;
    }

    /*Returns the formula unchanged*/
    public static CharSequence removeEmptySemicolons(CharSequence formula){
        return formula;
    }

}
