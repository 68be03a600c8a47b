package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.ext.ZSDate;
import com.adventnet.zoho.websheet.model.ext.parser.ASTRangeNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.NumberStyle;
import com.adventnet.zoho.websheet.model.style.Pattern;
import com.adventnet.zoho.websheet.model.style.TextStyle;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.FormulaUtil;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;
import com.google.common.collect.ImmutableList;

import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A cell of a row: its value, or the formula whose result is its value, its style, number format,
 * validation, comment, links, attachments and controls, and how many columns to its right it
 * stands for. A formula cell knows the cells and ranges it reads (precedents) and the formula
 * cells reading it (dependents); a change to a cell marks those dependents for evaluation, and a
 * marked formula cell evaluates again when its value is read.
 */
public class CellImpl implements Cell, Cloneable
{
    public static final Logger LOGGER = Logger.getLogger(CellImpl.class.getName());

    private Row row;
    private Column column;
    private int colsRepeated = 1;
    private Value value = Value.EMPTY_VALUE;
    private Expression expression;
    /** A formula read from a file before the cell has its place; parsed once it has. */
    private String parsedFormula;
    private boolean isDirty;
    private String styleName;
    private String contentValidationName;
    private Pattern pattern;
    private String currencyCode;
    private Annotation annotation;
    private List<Link> links;
    private List<Attachment> attachments = new ArrayList<>();
    private List<DrawControl> drawControlList;
    private int arrayRowSpan, arrayColSpan, autoArrayRowSpan, autoArrayColSpan;
    private boolean isMergeParent;
    private Set<Cell> dependents = new LinkedHashSet<>();
    private List<Object> precedents = new ArrayList<>();

    /** Visited flag of the dependency walks (Range, Sheet). */
    public boolean isMarked;
    /** True while the cell is in its sheet's set of formula cells. */
    public boolean isSigned;

    public CellImpl()
    {
    }

    public CellImpl(Row row, Column column)
    {
        this.row = row;
        this.column = column;
    }

    // ---- place ----

    public Row getRow()
    {
        return row;
    }

    public void setRow(Row row)
    {
        this.row = row;
        attachParsedFormula();
    }

    public Column getColumn()
    {
        return column;
    }

    public void setColumn(Column column)
    {
        this.column = column;
        attachParsedFormula();
    }

    private Sheet getSheet()
    {
        return row != null ? row.getSheet() : column != null ? column.getSheet() : null;
    }

    private Workbook getWorkbook()
    {
        Sheet sheet = getSheet();
        return sheet == null ? null : sheet.getWorkbook();
    }

    @Override
    public int getRowIndex()
    {
        return row == null ? -1 : row.getRowIndex();
    }

    @Override
    public int getColumnIndex()
    {
        return column == null ? -1 : column.getColumnIndex();
    }

    /** The A1 address of the cell, with its sheet name. */
    public String getCellRef()
    {
        Sheet sheet = getSheet();
        return CellUtil.getCellReference(sheet, getRowIndex(), getColumnIndex(), false, false, sheet != null);
    }

    @Override
    public int getColsRepeated()
    {
        return colsRepeated;
    }

    public void setColsRepeated(int colsRepeated)
    {
        this.colsRepeated = colsRepeated < 1 ? 1 : colsRepeated;
    }

    public void resetRepeatedCounts()
    {
        this.colsRepeated = 1;
    }

    private void setSheetModified()
    {
        Sheet sheet = getSheet();
        if (sheet != null)
        {
            if (colsRepeated > 1 && row != null)
            {
                // keep the rest of a repeated block as it was
                row.getCell(getColumnIndex() + 1);
            }
            if (row != null && row.getRowsRepeated() > 1)
            {
                sheet.getRow(getRowIndex() + 1);
            }
            sheet.setIsModified(true);
            sheet.setUsedRowIndex(Math.max(sheet.getUsedRowIndex(), getRowIndex()));
            sheet.setUsedColumnIndex(Math.max(sheet.getUsedColumnIndex(), getColumnIndex()));
        }
    }

    // ---- value and formula ----

    @Override
    public Value getValue()
    {
        if (expression == null && parsedFormula != null)
        {
            attachParsedFormula();
        }
        if (expression != null && isDirty)
        {
            evaluate();
        }
        return value;
    }

    /** The value itself (number, text, date, boolean, error), or null for an empty cell. */
    public Object getValueObject()
    {
        return getValue().getValue();
    }

    @Override
    public void setValue(Value value)
    {
        setSheetModified();
        removeFormula();
        this.value = value == null ? Value.EMPTY_VALUE : value;
        markDependentsDirty();
    }

    public void setValueFromParser(Value value)
    {
        this.value = value == null ? Value.EMPTY_VALUE : value;
    }

    @Override
    public boolean isFormula()
    {
        return expression != null || parsedFormula != null;
    }

    public Expression getExpression()
    {
        if (expression == null && parsedFormula != null)
        {
            attachParsedFormula();
        }
        return expression;
    }

    /** The formula as the user writes it ("=SUM(A1:A3)"), or null. */
    public String getFormula()
    {
        Expression exp = getExpression();
        if (exp == null)
        {
            return parsedFormula;
        }
        return "=" + FormulaUtil.getFormula(exp.getNode(), getWorkbook(), getRowIndex(), getColumnIndex());
    }

    /** The formula in the workbook's language (function names and separators of its locale), or null. */
    public String getLocalizedFormula()
    {
        Expression exp = getExpression();
        if (exp == null)
        {
            return parsedFormula;
        }
        return "=" + FormulaUtil.getLocalizedFormula(exp.getNode(), getWorkbook(), getRowIndex(), getColumnIndex());
    }

    /** Sets a formula typed by the user, parsed at this cell, and evaluates it on the next read. */
    public void setFormula(String formula, boolean flush)
    {
        if (flush)
        {
            setSheetModified();
        }
        Workbook workbook = getWorkbook();
        setExpression(new ExpressionImpl(workbook, formula, getRowIndex(), getColumnIndex(), false, CellReference.ReferenceMode.A1), false);
    }

    /** A formula as the file holds it (a leading "of:" namespace is dropped). */
    public void setFormulaFromParser(String formula)
    {
        this.parsedFormula = formula != null && formula.startsWith("of:") ? formula.substring(3) : formula;
        this.expression = null;
        this.isDirty = true;
        attachParsedFormula();
    }

    private void attachParsedFormula()
    {
        if (parsedFormula != null && row != null && column != null && getWorkbook() != null)
        {
            String formula = parsedFormula;
            parsedFormula = null;
            this.expression = ExpressionImpl.getInstanceFromXMLCellFormula(getWorkbook(), formula, getRowIndex(), getColumnIndex(),
                                                                         CellReference.ReferenceMode.A1);
            this.isDirty = true;
            updateDependencies();
        }
    }

    public void setExpression(Expression expression, boolean flush)
    {
        if (flush)
        {
            setSheetModified();
        }
        this.parsedFormula = null;
        this.expression = expression;
        this.isDirty = expression != null;
        updateDependencies();
        markDependentsDirty();
    }

    /** Drops the formula; the cell keeps its last value. */
    public void removeFormula()
    {
        if (expression == null && parsedFormula == null)
        {
            return;
        }
        if (isDirty && expression != null)
        {
            evaluate();
        }
        this.expression = null;
        this.parsedFormula = null;
        setArraySpan(0, 0);
        updateDependencies();
    }

    /** Evaluates the formula through the engine's evaluator and keeps the result as the value. */
    public void evaluate()
    {
        isDirty = false;
        if (expression == null)
        {
            return;
        }
        try
        {
            Object result = ((ZSEvaluator) Workbook.getJep().getEvaluator()).evaluate(expression.getNode(), this, false, false);
            value = getAsValueObject(result);
        }
        catch (Exception e)
        {
            LOGGER.log(Level.FINE, "Engine : formula evaluation failed at {0}", getCellRef());
            value = getAsValueObject(e);
        }
    }

    /** The Value of an evaluation result (array results give their first element). */
    public static Value getAsValueObject(Object result)
    {
        if (result == null)
        {
            return Value.EMPTY_VALUE;
        }
        if (result instanceof Value)
        {
            return (Value) result;
        }
        if (result instanceof ZArrayI)
        {
            ZArrayI array = (ZArrayI) result;
            return array.getSize() == 0 ? Value.EMPTY_VALUE : getAsValueObject(array.getValue(0, 0));
        }
        if (result instanceof Cell)
        {
            return ((Cell) result).getValue();
        }
        if (result instanceof Throwable || result instanceof Cell.Error)
        {
            return Value.getInstance(Cell.Type.ERROR, result);
        }
        if (result instanceof Boolean)
        {
            return Value.getInstance(Cell.Type.BOOLEAN, result);
        }
        if (result instanceof Date)
        {
            return Value.getInstance(Cell.Type.DATE, result instanceof ZSDate ? result : new ZSDate((Date) result));
        }
        if (result instanceof Number)
        {
            double d = ((Number) result).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d))
            {
                return Value.getInstance(Cell.Type.ERROR, Cell.Error.NUM);
            }
            return Value.getInstance(Cell.Type.FLOAT, d);
        }
        return Value.getInstance(Cell.Type.STRING, result.toString());
    }

    private void markDependentsDirty()
    {
        for (Cell dependent : getAllDependents())
        {
            CellImpl dc = (CellImpl) dependent;
            if (!dc.isDirty && dc.expression != null)
            {
                dc.isDirty = true;
                dc.markDependentsDirty();
            }
        }
    }

    private Set<Cell> getAllDependents()
    {
        Set<Cell> all = new LinkedHashSet<>(dependents);
        Sheet sheet = getSheet();
        if (sheet != null && row != null && column != null)
        {
            for (Range range : sheet.getRanges().values())
            {
                if (range.isMember(this))
                {
                    all.addAll(range.getDependents());
                }
            }
        }
        return all;
    }

    /** The formula cells that read this cell directly. */
    public Set<Cell> getDependents()
    {
        return dependents;
    }

    /** The cells and ranges this cell's formula reads. */
    public List<Object> getPrecedents()
    {
        return precedents;
    }

    /**
     * Re-reads which cells and ranges the formula refers to: drops this cell from the dependents
     * of its old precedents and registers it with the new ones (ranges through the workbook, so
     * equal ranges are shared), and signs the cell in its sheet's formula cells.
     */
    public void updateDependencies()
    {
        Workbook workbook = getWorkbook();
        for (Object precedent : precedents)
        {
            if (precedent instanceof CellImpl)
            {
                ((CellImpl) precedent).dependents.remove(this);
            }
            else if (precedent instanceof Range && workbook != null)
            {
                workbook.unsignDependentRange((Range) precedent, this);
            }
        }
        precedents = new ArrayList<>();
        Sheet sheet = getSheet();
        if (sheet == null)
        {
            return;
        }
        if (expression == null)
        {
            sheet.unsignAsFormulaCell(this);
            return;
        }
        sheet.signAsFormulaCell(this);
        collectPrecedents(expression.getNode(), sheet, workbook);
    }

    private void collectPrecedents(Node node, Sheet sheet, Workbook workbook)
    {
        if (node == null)
        {
            return;
        }
        try
        {
            if (node instanceof ASTRangeNode)
            {
                Range range = CellUtil.getRange((ASTRangeNode) node, sheet, getRowIndex(), getColumnIndex());
                precedents.add(workbook.signDependentRange(range, this));
                return;
            }
            // a name reads its expression's ranges and cells, as the evaluator resolves it
            NamedExpression named = node instanceof ASTVarNode ? workbook.getNamedExpression(((ASTVarNode) node).getName()) : null;
            if (named != null)
            {
                collectPrecedents(named.getNode(), sheet, workbook);
                return;
            }
            if (node instanceof ASTVarNode && ((ASTVarNode) node).isVariableValid())
            {
                ASTVarNode var = (ASTVarNode) node;
                Sheet varSheet = var.getVarSheet(sheet);
                Cell cell = varSheet.getCell(var.getVarRowIndex(getRowIndex()), var.getVarColIndex(getColumnIndex()));
                ((CellImpl) cell).dependents.add(this);
                precedents.add(cell);
                return;
            }
        }
        catch (Exception e)
        {
            // a reference that points nowhere (#REF!, an unknown name) has no precedent
            return;
        }
        for (int i = 0; i < node.jjtGetNumChildren(); i++)
        {
            collectPrecedents(node.jjtGetChild(i), sheet, workbook);
        }
    }

    /** Lets the expression recompute what it caches about itself (after a move or paste). */
    public void flushExpressionMetaData()
    {
        if (expression != null)
        {
            expression = new ExpressionImpl(expression.getNode());
            isDirty = true;
        }
    }

    // ---- arrays and merges ----

    public int getArrayRowSpan()
    {
        return arrayRowSpan;
    }

    public int getArrayColSpan()
    {
        return arrayColSpan;
    }

    public void setArraySpan(int rowSpan, int colSpan)
    {
        this.arrayRowSpan = rowSpan;
        this.arrayColSpan = colSpan;
        Sheet sheet = getSheet();
        if (sheet != null)
        {
            if (rowSpan > 0 || colSpan > 0)
            {
                sheet.addArrayCell(this);
            }
            else
            {
                sheet.removeArrayCell(this);
            }
        }
    }

    public boolean isArrayCell()
    {
        return arrayRowSpan > 0 || arrayColSpan > 0;
    }

    public int getAutoArrayRowSpan()
    {
        return autoArrayRowSpan;
    }

    public int getAutoArrayColSpan()
    {
        return autoArrayColSpan;
    }

    public void setAutoArraySpan(int rowSpan, int colSpan)
    {
        this.autoArrayRowSpan = rowSpan;
        this.autoArrayColSpan = colSpan;
    }

    /**
     * The top-left cell of the array formula this cell lies in (itself for the array's own cell),
     * or null when it lies in none.
     */
    public Cell getArrayParentForCopy()
    {
        if (isArrayCell())
        {
            return this;
        }
        Sheet sheet = getSheet();
        if (sheet == null)
        {
            return null;
        }
        for (Cell parent : sheet.getArrayFormulaCells())
        {
            CellImpl p = (CellImpl) parent;
            int r = getRowIndex() - p.getRowIndex();
            int c = getColumnIndex() - p.getColumnIndex();
            if (r >= 0 && c >= 0 && r < Math.max(p.arrayRowSpan, 1) && c < Math.max(p.arrayColSpan, 1))
            {
                return parent;
            }
        }
        return null;
    }

    public boolean isMergeParent()
    {
        return isMergeParent;
    }

    public void setIsMergeParent(boolean isMergeParent)
    {
        this.isMergeParent = isMergeParent;
    }

    // ---- content ----

    @Override
    public String getContent()
    {
        Value v = getValue();
        if (v.getValue() == null)
        {
            return null;
        }
        Pattern p = getPattern(2);
        if (p != null && p != Pattern.EMPTY_PATTERN)
        {
            ContentObject content = p.formatValue(getWorkbook(), v);
            if (content.getContent() != null)
            {
                return content.getContent();
            }
        }
        return v.getValueString(getFunctionLocale());
    }

    @Override
    public Type getContentType()
    {
        return getValue().getType();
    }

    public Type getType()
    {
        return getContentType();
    }

    @Override
    public Locale getFunctionLocale()
    {
        Workbook workbook = getWorkbook();
        return workbook == null ? Locale.getDefault() : workbook.getFunctionLocale();
    }

    public boolean isEmpty()
    {
        return !isFormula() && getValue().getValue() == null && annotation == null && (links == null || links.isEmpty())
                && attachments.isEmpty() && drawControlList == null;
    }

    /** Empties the value and formula; with the comment and links too when asked. */
    public void clearContent(boolean isClearAll)
    {
        setValue(Value.EMPTY_VALUE);
        if (isClearAll)
        {
            annotation = null;
            links = null;
        }
    }

    public String getCurrencyCode()
    {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode)
    {
        this.currencyCode = currencyCode;
    }

    // ---- style, format, validation ----

    @Override
    public String getStyleName()
    {
        return styleName;
    }

    public void setStyleName(String styleName)
    {
        setStyleName(styleName, true);
    }

    public void setStyleName(String styleName, boolean flush)
    {
        if (flush)
        {
            setSheetModified();
        }
        this.styleName = styleName;
    }

    public void setStyleNameFromParser(String styleName)
    {
        this.styleName = styleName;
    }

    /** The cell's style as the workbook holds it, not to be changed; null without one. */
    public CellStyle getCellStyleReadOnly()
    {
        Workbook workbook = getWorkbook();
        return workbook == null || styleName == null ? null : workbook.getCellStyle(styleName);
    }

    /** A copy of the cell's style to change and set again. */
    public CellStyle getCellStyle()
    {
        CellStyle style = getCellStyleReadOnly();
        return style == null ? null : style.clone();
    }

    /**
     * The number format: 1 gives the cell's own, 2 what the cell shows (its own, else that of its
     * style's number style, else its column's).
     */
    public Pattern getPattern(int mode)
    {
        if (pattern != null || mode == 1)
        {
            return pattern;
        }
        Workbook workbook = getWorkbook();
        CellStyle style = getCellStyleReadOnly();
        if (style != null && workbook != null)
        {
            NumberStyle numberStyle = CellStyle.getInclusiveParentStyle(style, workbook).getDataStyle(workbook);
            Pattern stylePattern = numberStyle == null ? null : numberStyle.getPattern(workbook);
            if (stylePattern != null)
            {
                return stylePattern;
            }
        }
        Sheet sheet = getSheet();
        if (sheet != null && column != null)
        {
            ColumnHeader header = sheet.getReadOnlyColumnHeader(getColumnIndex()).getColumnHeader();
            if (header != null)
            {
                return header.getPattern();
            }
        }
        return null;
    }

    public Pattern getPatternFromWriter()
    {
        return pattern;
    }

    public void setPattern(Pattern pattern)
    {
        setPattern(pattern, true);
    }

    public void setPattern(Pattern pattern, boolean flush)
    {
        setPattern(pattern, flush, true);
    }

    /** Sets the cell's own number format; isDerived tells a format that came from the value typed. */
    public void setPattern(Pattern pattern, boolean flush, boolean isDerived)
    {
        if (flush)
        {
            setSheetModified();
        }
        this.pattern = pattern;
    }

    public void setPatternFromParser(Pattern pattern)
    {
        this.pattern = pattern;
    }

    /** Swaps the cell's own number format for its counterpart (after a locale change). */
    public void regenerateContent(HashMap<Pattern, Pattern> patternMap)
    {
        if (pattern != null)
        {
            Locale locale = getFunctionLocale();
            Pattern newPattern = patternMap.get(pattern);
            if (newPattern == null)
            {
                newPattern = Pattern.changeFormatLocale(pattern, locale);
                patternMap.put(pattern, newPattern);
            }
            pattern = newPattern;
        }
    }

    public String getContentValidationName()
    {
        return contentValidationName;
    }

    public void setContentValidationName(String contentValidationName)
    {
        setContentValidationName(contentValidationName, true);
    }

    public void setContentValidationName(String contentValidationName, boolean flush)
    {
        if (flush)
        {
            setSheetModified();
        }
        this.contentValidationName = contentValidationName;
    }

    public void setContentValidationNameFromParser(String contentValidationName)
    {
        this.contentValidationName = contentValidationName;
    }

    public ContentValidation getContentValidationReadOnly()
    {
        Workbook workbook = getWorkbook();
        return workbook == null || contentValidationName == null ? null : workbook.getContentValidation(contentValidationName);
    }

    /** The font of a cell style (family and size of its text properties, default 10pt Arial). */
    public static Font getFont(Workbook workbook, CellStyle cellStyle)
    {
        String family = "Arial";
        float size = 10;
        int style = Font.PLAIN;
        TextStyle textStyle = cellStyle == null ? null : cellStyle.getTextStyle();
        if (textStyle != null)
        {
            if (textStyle.getFontName() != null)
            {
                family = textStyle.getFontName();
            }
            else if (textStyle.getFontFamily() != null)
            {
                family = textStyle.getFontFamily();
            }
            String fontSize = textStyle.getFontSize();
            if (fontSize != null && fontSize.endsWith("pt"))
            {
                try
                {
                    size = Float.parseFloat(fontSize.substring(0, fontSize.length() - 2));
                }
                catch (NumberFormatException e)
                {
                    LOGGER.log(Level.FINE, "Engine : font size {0} not read", fontSize);
                }
            }
            if ("bold".equals(textStyle.getFontWeight()))
            {
                style |= Font.BOLD;
            }
            if ("italic".equals(textStyle.getFontStyle()))
            {
                style |= Font.ITALIC;
            }
        }
        return new Font(family, style, 1).deriveFont(size);
    }

    /** The font of "fontName", "fontStyle" (bold/italic) and "fontSize" (points, "pt" optional), default 10pt Arial. */
    public static Font getFont(Map<String, String> propMap)
    {
        String family = propMap.get("fontName") == null ? "Arial" : propMap.get("fontName");
        String fontStyle = propMap.get("fontStyle");
        int style = Font.PLAIN;
        if (fontStyle != null && fontStyle.contains("bold"))
        {
            style |= Font.BOLD;
        }
        if (fontStyle != null && fontStyle.contains("italic"))
        {
            style |= Font.ITALIC;
        }
        float size = 10;
        String fontSize = propMap.get("fontSize");
        if (fontSize != null)
        {
            try
            {
                size = Float.parseFloat(fontSize.endsWith("pt") ? fontSize.substring(0, fontSize.length() - 2) : fontSize);
            }
            catch (NumberFormatException e)
            {
                LOGGER.log(Level.FINE, "Engine : font size {0} not read", fontSize);
            }
        }
        return new Font(family, style, 1).deriveFont(size);
    }

    /** The row height in pixels that fits one line of the font (96 dpi, with a 5 pixel margin). */
    public static int getPropotionalRowHeight(Font font)
    {
        return Math.round(font.getSize2D() * 96 / 72) + 5;
    }

    public int getOptimalHeight()
    {
        Workbook workbook = getWorkbook();
        CellStyle style = getCellStyleReadOnly();
        if (style == null || style.getTextStyle() == null)
        {
            return workbook == null ? 0 : workbook.getDefaultRowHeight();
        }
        int lineHeight = getPropotionalRowHeight(getFont(workbook, style));
        String content = getContent();
        int lines = content == null ? 1 : content.split("\n", -1).length;
        return lineHeight * Math.max(lines, 1);
    }

    // ---- comment, links, attachments, controls ----

    public Annotation getAnnotation()
    {
        return annotation;
    }

    public void setAnnotation(Annotation annotation)
    {
        setSheetModified();
        this.annotation = annotation;
    }

    public void setAnnotationFromParser(Annotation annotation)
    {
        this.annotation = annotation;
    }

    public List<Link> getLinks()
    {
        return links;
    }

    public void addLink(Link link)
    {
        if (links == null)
        {
            links = new ArrayList<>();
        }
        links.add(link);
    }

    public void removeLinks()
    {
        links = null;
    }

    public ImmutableList<Attachment> getAttachments()
    {
        return ImmutableList.copyOf(attachments);
    }

    public void addAttachment(Attachment attachment)
    {
        setSheetModified();
        attachments.add(attachment);
    }

    public void addAllAttachment(Collection<Attachment> attachmentList)
    {
        attachments.addAll(attachmentList);
    }

    public void removeAllAttachments()
    {
        attachments.clear();
    }

    public List<DrawControl> getDrawControlList()
    {
        return drawControlList;
    }

    public void addDrawControl(DrawControl drawControl)
    {
        if (drawControlList == null)
        {
            drawControlList = new ArrayList<>();
        }
        drawControlList.add(drawControl);
    }

    // ---- writing and copying ----

    /** The table:table-cell attributes the writer puts out, in the order of getValues(). */
    public String[] getAttributes()
    {
        return new String[]{"table:style-name", "table:number-columns-repeated", "table:content-validation-name",
                "table:number-matrix-rows-spanned", "table:number-matrix-columns-spanned",
                "office:value-type", "office:value", "table:currency", "office:date-value", "office:boolean-value"};
    }

    /** The value attributes are those the ODS parser reads back for the cell's type; text goes in the paragraphs. */
    public String[] getValues()
    {
        Value cellValue = getValue();
        Cell.Type type = cellValue == null ? Cell.Type.UNDEFINED : cellValue.getType();
        Object object = cellValue == null ? null : cellValue.getValue();
        String valueType = null, number = null, date = null, bool = null;
        if (type.isNumberType() && object instanceof Number)
        {
            valueType = type == Cell.Type.PERCENTAGE ? "percentage" : type == Cell.Type.CURRENCY ? "currency" : "float";
            number = String.valueOf(((Number) object).doubleValue());
        }
        else if ((type == Cell.Type.DATE || type == Cell.Type.DATETIME) && object instanceof Date)
        {
            valueType = "date";
            date = new SimpleDateFormat(type == Cell.Type.DATE ? "yyyy-MM-dd" : "yyyy-MM-dd'T'HH:mm:ss", Locale.US).format((Date) object);
        }
        else if (type == Cell.Type.BOOLEAN && object instanceof Boolean)
        {
            valueType = "boolean";
            bool = object.toString();
        }
        else if (type == Cell.Type.STRING)
        {
            valueType = "string";
        }
        return new String[]{styleName, colsRepeated == 1 ? null : String.valueOf(colsRepeated), contentValidationName,
                arrayRowSpan > 0 ? String.valueOf(arrayRowSpan) : null, arrayColSpan > 0 ? String.valueOf(arrayColSpan) : null,
                valueType, number, "currency".equals(valueType) ? getCurrencyCode() : null, date, bool};
    }

    /**
     * A copy in the same place with its own lists; it reads no cell and no cell reads it until its
     * dependencies are updated where it lands.
     */
    @Override
    public Cell clone()
    {
        try
        {
            CellImpl copy = (CellImpl) super.clone();
            copy.links = links == null ? null : new ArrayList<>(links);
            copy.attachments = new ArrayList<>(attachments);
            copy.drawControlList = drawControlList == null ? null : new ArrayList<>(drawControlList);
            copy.annotation = annotation == null ? null : annotation.clone();
            copy.expression = expression == null ? null : expression.clone();
            copy.dependents = new LinkedHashSet<>();
            copy.precedents = new ArrayList<>();
            copy.isMarked = false;
            copy.isSigned = false;
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** A copy placed in another row, at the same column index of that row's sheet. */
    public Cell absoluteClone(Row newRow)
    {
        CellImpl copy = (CellImpl) clone();
        copy.row = newRow;
        copy.column = newRow.getSheet().getColumn(getColumnIndex());
        return copy;
    }

    @Override
    public String toString()
    {
        return "Cell " + getRowIndex() + "," + getColumnIndex() + (colsRepeated > 1 ? " x" + colsRepeated : "") + " : " + value;
    }
}
