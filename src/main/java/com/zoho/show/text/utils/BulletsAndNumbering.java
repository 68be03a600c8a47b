/*
 * Works out how a paragraph's list marker should look and returns it as a key/value map (char,
 * color, font, size, and url for pictures) for drawing code to read. getBulletAndNumbering picks a
 * path from the bullet type: character bullets go to getBullet, pictures go to getPictureBullet,
 * and numbered items get their label from getNumbering. getNumbering walks backward through the
 * same paragraph list, counting earlier items that share the level, start value and number type.
 * getNumberingValue then renders that count as digits, roman numerals or letters. The list and
 * index must cover the whole text body, or earlier items are not counted.
 */
package com.zoho.show.text.utils;

import android.util.ArrayMap;

import com.zoho.shapes.ParaStyleProtos;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PortionPropsProtos;
import com.zoho.shapes.PortionProtos;
import com.zoho.show.text.TextException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Its only state is the fixed roman table, so nothing carries over from one call to the next.
 */
public class BulletsAndNumbering{
    /**
     * Roman symbols by power of ten: row 0 is ones, row 1 tens, row 2 hundreds and row 3
     * thousands. Column 0 holds the one-symbol and column 1 the five-symbol, so 50 reads
     * roman[1][1], which is "l".
     */
    private final String roman[][] = {{"i","v"},{"x","l"},{"c","d"},{"m","mmmmm"}};

    /**
     * Returns null when the paragraph at index has no style, list style or bullet, when the bullet
     * type is NONE, or when the type is none of NUMBER, CHARACTER and PICTURE. Otherwise it
     * returns the map built for that type.
     */
    public ArrayMap<String, Object> getBulletAndNumbering(List<ParagraphProtos.Paragraph> list, int index){
        ParagraphProtos.Paragraph paragraph = list.get(index);
        if(paragraph.hasStyle()) {
            ParaStyleProtos.ParaStyle paraStyle = paragraph.getStyle();
            if(paraStyle.hasListStyle()){
                ParaStyleProtos.ParaStyle.ListStyle listStyle = paraStyle.getListStyle();
                if(listStyle.hasBullet()) {
                    if (paragraph.getStyle().getListStyle().getBullet().getType()!= ParaStyleProtos.ParaStyle.ListStyle.BulletData.BulletType.NONE){
                        ParaStyleProtos.ParaStyle.ListStyle.BulletData.BulletType bulletType = paragraph.getStyle().getListStyle().getBullet().getType();
                        ArrayMap<String, Object> arrayMap;
                        if(bulletType.equals(ParaStyleProtos.ParaStyle.ListStyle.BulletData.BulletType.NUMBER)){
                            arrayMap = new ArrayMap<>();
                            float value;
                            // Only the first portion supplies font, colour and size. A paragraph
                            // with no portions gets a map holding only char and, if the list style
                            // sets one, color.
                            PortionProtos.Portion portion = paragraph.getPortionsCount() > 0 ? paragraph.getPortions(0) : null;
                            // The label is the rendered count followed by the number's suffix, so
                            // the third item with suffix ")" gives "3)".
                            arrayMap.put("char", getNumbering(list, index)+listStyle.getBullet().getNumber().getSuffix());
                            // A list style colour wins; the first portion's solid fill is used
                            // only when the list style has no colour (checked below).
                            if (listStyle.hasColor()) {
                                arrayMap.put("color",listStyle.getColor());
                            }
                            // The list size works as a scale on the text size and defaults to 1,
                            // so an unset size makes the marker match the text.
                            if(listStyle.hasSize()) {
                                value = listStyle.getSize();
                            }
                            else {
                                value = 1;
                            }
                            if(portion != null && portion.hasProps()) {
                                PortionPropsProtos.PortionProps props = portion.getProps();
                                arrayMap.put("font",props);
                                if (!listStyle.hasColor()) {
                                    if(props.getFill().hasSolid()){
                                        arrayMap.put("color", props.getFill().getSolid().getColor());
                                    }
                                }
                                if (props.hasSize()) {
                                    // The size is the portion's size times the scale, cut to an
                                    // int: 20 × 0.8 gives 16.
                                    arrayMap.put("size", (int) (props.getSize() * (value)));
                                } else {
                                    // When the portion has no size of its own, the paragraph's
                                    // default text size is scaled instead.
                                    arrayMap.put("size", (int) (paraStyle.getDefPrProps().getSize() * (value)));
                                }
                            }
                            return arrayMap;
                        }
                        else if(bulletType.equals(ParaStyleProtos.ParaStyle.ListStyle.BulletData.BulletType.CHARACTER)) {
                            return getBullet(list,index);
                        }
                        else if(bulletType.equals(ParaStyleProtos.ParaStyle.ListStyle.BulletData.BulletType.PICTURE)) {
                            return getPictureBullet(list,index);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds the map for a character bullet. Any exception inside, such as a non-numeric character
     * code or a paragraph with no portions, is logged, and the map is returned as far as it was
     * filled.
     */
    private ArrayMap<String, Object> getBullet(List<ParagraphProtos.Paragraph> list, int index){
        ArrayMap<String, Object> arrayMapBullet = new ArrayMap<>();
        ParagraphProtos.Paragraph paragraph = list.get(index);
        try {
            if (paragraph.hasStyle()) {
                ParaStyleProtos.ParaStyle paraStyle = paragraph.getStyle();
                if (paraStyle.hasListStyle()) {
                    ParaStyleProtos.ParaStyle.ListStyle listStyle = paraStyle.getListStyle();
                    float value = 1;
                    // The bullet character is stored as a numeric code and looked up in
                    // TextBodyUtils.bulletMap. An unmapped code gives "default", which makes
                    // DotBullet keep its own dot.
                    if (TextBodyUtils.bulletMap.get(Integer.parseInt(listStyle.getBullet().getCharacter().getCh())) != null) {
                        arrayMapBullet.put("char", "" + TextBodyUtils.bulletMap.get(Integer.parseInt(listStyle.getBullet().getCharacter().getCh())));
                    } else {
                        arrayMapBullet.put("char", "default");
                    }
                    if (listStyle.hasColor()) {
                        arrayMapBullet.put("color", listStyle.getColor());
                    }
                    if(listStyle.hasSize()) {
                        value = listStyle.getSize();
                    }
                    else {
                        value = 1;
                    }
                    PortionProtos.Portion portion = paragraph.getPortions(0);
                    if (portion.hasProps()) {
                        PortionPropsProtos.PortionProps props = portion.getProps();
                        arrayMapBullet.put("font",props);
                        if (!listStyle.hasColor()) {
                            if(props.getFill().hasSolid()){
                                arrayMapBullet.put("color", props.getFill().getSolid().getColor());
                            }
                        }
                        if (props.hasSize()) {
                            // Character bullets are enlarged by 18/14 over the portion size before
                            // the scale is applied: size 14 with scale 1 gives 18.
                            arrayMapBullet.put("size", (int) (props.getSize() * (18 / 14f)*(value)));
                        } else {
                            // With no explicit portion size, the larger of the paragraph default
                            // and the portion's unset size value is scaled, without the 18/14
                            // factor.
                            float paraSize = paraStyle.getDefPrProps().getSize();
                            float portionSize = props.getSize();
                            arrayMapBullet.put("size", (int) ((paraSize > portionSize ? paraSize : portionSize) * (value)));
                        }

                    }
                }
            }
        }
        catch(Exception e){
            TextException.logExceptions(e);
        }
        return arrayMapBullet;
    }

    /**
     * Builds the map for a picture bullet; char is always null here. Exceptions are logged, and
     * the map is returned as far as it was filled.
     */
    private ArrayMap<String, Object> getPictureBullet(List<ParagraphProtos.Paragraph> list, int index){
        ParagraphProtos.Paragraph paragraph = list.get(index);        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        float value = 1;
        try {
            if (paragraph.hasStyle()) {
                ParaStyleProtos.ParaStyle paraStyle = paragraph.getStyle();
                if (paraStyle.hasListStyle()) {
                    ParaStyleProtos.ParaStyle.ListStyle listStyle = paraStyle.getListStyle();
                    ParaStyleProtos.ParaStyle.ListStyle.BulletData bullet = listStyle.getBullet();
                    // Both keys are present with null values. color changes only when the list
                    // style has no colour and the first portion has a solid fill, so a list style
                    // colour is not carried into this map.
                    arrayMap.put("char",null);
                    arrayMap.put("color",null);
                    if(listStyle.hasSize()) {
                        value = listStyle.getSize();
                    }
                    else {
                        value = 1;
                    }
                    PortionProtos.Portion portion = paragraph.getPortions(0);
                    if(portion.hasProps()) {
                        PortionPropsProtos.PortionProps props = portion.getProps();
                        arrayMap.put("font",props);
                        if (!listStyle.hasColor()) {
                            if(props.getFill().hasSolid()){
                                arrayMap.put("color", props.getFill().getSolid().getColor());
                            }
                        }
                        if (props.hasSize()) {
                            arrayMap.put("size", (int) (props.getSize() * (value)));
                        } else {
                            float paraSize = paraStyle.getDefPrProps().getSize();
                            float portionSize = props.getSize();
                            arrayMap.put("size", (int) ((paraSize > portionSize ? paraSize : portionSize) * (value)));
                        }
                    }
                    // The url key is added only when the picture value has a url.
                    if(bullet.getPicture().getValue().hasUrl())
                        arrayMap.put("url", bullet.getPicture().getValue().getUrl());
                }
            }
        }
        catch(Exception e){
            TextException.logExceptions(e);
        }
        return arrayMap;
    }

    /**
     * The numbering walk uses three states: "enabled" when the first portion has non-empty text,
     * "disabled" when its text is absent or empty, and null when the paragraph has no portions.
     */
    private String getStatus(ParagraphProtos.Paragraph paragraph){
        if(paragraph.getPortionsCount() > 0) {
            PortionProtos.Portion portion = paragraph.getPortions(0);
            if (portion.hasT() && !portion.getT().equals("")) {
                return "enabled";
            }
            return "disabled";
        }
        return null;
    }
    /**
     * The count starts at this paragraph's start value and gains one for each earlier counted
     * item, so the result is the value this item shows.
     */
    private String getNumbering(List<ParagraphProtos.Paragraph> list, int index){
        ParagraphProtos.Paragraph param = list.get(index);
        int startAt, level, count;
        ParaStyleProtos.ParaStyle.ListStyle.BulletData.NumberedBullet.NumberedBulletType type = getNumberType(param);

        level = getLevel(param);

        startAt = getStartAt(param);
        count = startAt;
        // Walk back over the preceding paragraphs of the same list level to find this item's position
        for (int iterator = index - 1; iterator >= 0; iterator--) {
            ParagraphProtos.Paragraph paragraph = list.get(iterator);
            int levelValue = getLevel(paragraph);
            if(levelValue==level){
                String status = getStatus(paragraph);
                ParaStyleProtos.ParaStyle.ListStyle.BulletData.BulletType bulletType = getBulletType(paragraph);
                // A paragraph with no list style has a null bullet type; the walk passes over it
                // without counting or stopping.
                if(bulletType!=null){
                    if(bulletType.equals(ParaStyleProtos.ParaStyle.ListStyle.BulletData.BulletType.NUMBER)) {
                        // An earlier numbered item counts only if it shares this item's start
                        // value and number type, and any difference ends the walk, so changing
                        // either restarts the list. For example, three level-0 NUMERIC items
                        // starting at 1 give the third a count of 1 + 1 + 1 = 3.
                        if((startAt==getStartAt(paragraph)) && type.equals(getNumberType(paragraph))){
                            // An item whose first portion is empty is neither counted nor a reason
                            // to stop. An item with no portions (null status) is counted.
                            if((status!=null && status.equals("enabled")) || status==null){
                                count++;
                            }
                        }
                        else break;
                    }
                    else {
                        // A non-numbered bullet with no text is passed over, but one with text
                        // ends the sequence.
                        if(status==null || status.equals("disabled")){
                            continue;
                        }
                        break;
                    }
                }
            }
            else{
                // A shallower paragraph ends the walk. Deeper ones are passed over, so nested
                // items between two entries leave the count unchanged.
                if(levelValue<level)
                    break;
            }
        }

        return getNumberingValue(type, count);
    }
    /**
     * Returns null only when the paragraph lacks a style or a list style. Otherwise it returns the
     * list style's bullet type, read even when no bullet is set.
     */
    private ParaStyleProtos.ParaStyle.ListStyle.BulletData.BulletType getBulletType(ParagraphProtos.Paragraph paragraph){
        ParaStyleProtos.ParaStyle.ListStyle.BulletData.BulletType bulletType = null;
        if(paragraph.hasStyle()) {
            ParaStyleProtos.ParaStyle paraStyle = paragraph.getStyle();
            if(paraStyle.hasListStyle()){
                ParaStyleProtos.ParaStyle.ListStyle listStyle = paraStyle.getListStyle();
                return listStyle.getBullet().getType();
            }
        }
        return bulletType;
    }
    /**
     * Paragraphs without a style count as level 0.
     */
    private int getLevel(ParagraphProtos.Paragraph param){
        int level = 0;
        if (param.hasStyle()) {
            level = param.getStyle().getLevel();
        }
        return level;
    }
    /**
     * Number types other than the five handled here leave the result null.
     */
    private String getNumberingValue(ParaStyleProtos.ParaStyle.ListStyle.BulletData.NumberedBullet.NumberedBulletType type, int count){
        String numberingValue=null;
        if(type.equals(ParaStyleProtos.ParaStyle.ListStyle.BulletData.NumberedBullet.NumberedBulletType.NUMERIC))
            numberingValue = count+"";
        else if(type.equals(ParaStyleProtos.ParaStyle.ListStyle.BulletData.NumberedBullet.NumberedBulletType.UCROMAN)) {
            // Roman digits are built in lower case and then set to the case the type asks for.
            numberingValue = getRomanValue(count);
            numberingValue = numberingValue.toUpperCase();
        }
        else if(type.equals(ParaStyleProtos.ParaStyle.ListStyle.BulletData.NumberedBullet.NumberedBulletType.LCROMAN)) {
            numberingValue = getRomanValue(count);
            numberingValue = numberingValue.toLowerCase();
        }
        else if(type.equals(ParaStyleProtos.ParaStyle.ListStyle.BulletData.NumberedBullet.NumberedBulletType.UCALPHABET)) {
            numberingValue = getAlpha(count);
            numberingValue = numberingValue.toUpperCase();
        }
        else if(type.equals(ParaStyleProtos.ParaStyle.ListStyle.BulletData.NumberedBullet.NumberedBulletType.LCALPHABET)){
            numberingValue = getAlpha(count);
            numberingValue = numberingValue.toLowerCase();
        }
        return numberingValue;
    }
    /**
     * Maps 1 to 26 onto A to Z and adds one more copy of the letter for each further pass. For 27
     * the reduced count is 26, giving quotient 1 and remainder 0, so the result is "AA"; 53 gives
     * "AAA".
     */
    private String getAlpha(int count){
        count -= 1;
        int quotient = count / 26;
        int remainder = count % 26;
        int iterator = 0;
        StringBuilder builder = new StringBuilder();

        // Letters repeat once per full pass of the alphabet (A..Z, AA..ZZ, ...)
        while(iterator<=quotient){
                // 65 is the code of 'A', so remainders 0 to 25 pick A to Z. getNumberingValue
                // lowers the case when the type asks for it.
                char c = (char)((remainder)+65);
                builder.append(c);
            iterator++;
        }
        return builder.toString();
    }
    /**
     * Converts each decimal digit on its own, most significant first, and joins the pieces: 14
     * becomes [1, 4], then "x" + "iv" = "xiv".
     */
    private String getRomanValue(int count){
        ArrayList<Integer> seperatedDigits = seperateDigits(count);
        int index = seperatedDigits.size() - 1;
        StringBuilder builder = new StringBuilder();
        int iterator = 0;
        while(iterator<=index){
            // Passing the position and the last index lets getRoman pick the symbol row as
            // lastIndex − position, which is the digit's power of ten.
            builder.append(getRoman(seperatedDigits.get(iterator), iterator, index));
            iterator++;
        }
        return builder.toString();
    }

    /**
     * Renders one decimal digit for the power of ten given by lastIndex − index. A 4 is the
     * one-symbol then the five-symbol. A 9 is the one-symbol then the next row's one-symbol, since
     * index − 1 moves one power up; so 9 in the ones place gives "i" + "x".
     */
    private String getRoman(int value, int index, int lastIndex){
        StringBuilder builder = new StringBuilder();
        if(value==0)
            return "";
        else if(value==4)
            return getRoman(1, index, lastIndex)+getRoman(5,index,lastIndex);
        else if(value==9)
            return getRoman(1, index, lastIndex)+getRoman(1,index-1,lastIndex);
        else if(value==5)
            return roman[lastIndex-index][1];
        else if(value/5==0) {
            int iterator = 0;
            int remainder = value%5;
            while(iterator<remainder){
                builder.append(roman[lastIndex-index][0]);
                iterator++;
            }
            return builder.toString();
        }
        // Digits 6 to 8 are the five-symbol plus the remainder: 7 gives "v" + "ii".
        int remainder = value%5;
        return getRoman(5, index, lastIndex)+getRoman(remainder,index,lastIndex);
    }

    /**
     * Splits count into decimal digits, most significant first. The loop takes one digit before
     * the last quotient is added, so a single-digit count gets a leading zero: 5 gives [0, 5], and
     * 123 gives [1, 2, 3]. getRoman renders 0 as empty text, so the zero adds nothing.
     */
    private ArrayList<Integer> seperateDigits(int count){
        ArrayList<Integer> digits = new ArrayList<>();
        int temp;
        do{
            temp = count%10;
            digits.add(temp);
            count = count/10;
        }while(count>9);
        digits.add(count);
        Collections.reverse(digits);
        return digits;
    }

    /**
     * Returns null unless style, list style, bullet, number data and number type are all present.
     */
    private ParaStyleProtos.ParaStyle.ListStyle.BulletData.NumberedBullet.NumberedBulletType getNumberType(ParagraphProtos.Paragraph paragraph){
        ParaStyleProtos.ParaStyle.ListStyle.BulletData.NumberedBullet.NumberedBulletType type = null;
        if(paragraph.hasStyle()){
            ParaStyleProtos.ParaStyle paraStyle = paragraph.getStyle();
            if(paraStyle.hasListStyle()){
                ParaStyleProtos.ParaStyle.ListStyle listStyle = paraStyle.getListStyle();
                if(listStyle.hasBullet()){
                    ParaStyleProtos.ParaStyle.ListStyle.BulletData bulletData = listStyle.getBullet();
                    if(bulletData.hasNumber()){
                        ParaStyleProtos.ParaStyle.ListStyle.BulletData.NumberedBullet numberedBullet = bulletData.getNumber();
                        if(numberedBullet.hasType()){
                            type = numberedBullet.getType();
                        }
                    }
                }
            }
        }
        return type;
    }
    /**
     * Returns the explicit start value only when every level down to the number data is present
     * and the start value is set.
     */
    private int getStartAt(ParagraphProtos.Paragraph paragraph){
        // 1 -> default startAt;
        int startAt = 1;
        if(paragraph.hasStyle()){
            ParaStyleProtos.ParaStyle paraStyle = paragraph.getStyle();
            if(paraStyle.hasListStyle()){
                ParaStyleProtos.ParaStyle.ListStyle listStyle = paraStyle.getListStyle();
                if(listStyle.hasBullet()){
                    ParaStyleProtos.ParaStyle.ListStyle.BulletData bulletData = listStyle.getBullet();
                    if(bulletData.hasNumber()){
                        ParaStyleProtos.ParaStyle.ListStyle.BulletData.NumberedBullet numberedBullet = bulletData.getNumber();
                        if(numberedBullet.hasStartat()){
                            startAt = numberedBullet.getStartat();
                            return startAt;
                        }
                    }
                }
            }
        }
        return startAt;
    }
}
