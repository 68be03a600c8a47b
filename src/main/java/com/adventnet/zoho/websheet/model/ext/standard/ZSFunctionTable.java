/*
 * Builds, when the class initialises, the one function table shared by every Jep that takes it.
 * The constructor registers each spreadsheet function under its upper-case name as a command
 * object, and the constructor argument of that object picks the variant. init then binds the
 * operators of each Jep to fresh command objects. Callers reach the table only through
 * getInstance, and getFNNotSupportedList reports the names the engine refuses, which here is an
 * empty list.
 */
package com.adventnet.zoho.websheet.model.ext.standard;

import com.adventnet.zoho.websheet.model.ext.functions.*;
import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.Jep;
import com.brarovel.jep.OperatorTable;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.functions.Abs;
import com.brarovel.jep.functions.Add;
import com.brarovel.jep.functions.ArcCosine;
import com.brarovel.jep.functions.ArcCosineH;
import com.brarovel.jep.functions.ArcSine;
import com.brarovel.jep.functions.ArcSineH;
import com.brarovel.jep.functions.ArcTanH;
import com.brarovel.jep.functions.ArcTangent;
import com.brarovel.jep.functions.Average;
import com.brarovel.jep.functions.Ceil;
import com.brarovel.jep.functions.Comparative;
import com.brarovel.jep.functions.Comparison;
import com.brarovel.jep.functions.Concat;
import com.brarovel.jep.functions.Divide;
import com.brarovel.jep.functions.Floor;
import com.brarovel.jep.functions.Imaginary;
import com.brarovel.jep.functions.LazyLogical;
import com.brarovel.jep.functions.Logarithm;
import com.brarovel.jep.functions.MinMax;
import com.brarovel.jep.functions.Modulus;
import com.brarovel.jep.functions.Multiply;
import com.brarovel.jep.functions.NaturalLogarithm;
import com.brarovel.jep.functions.Percent;
import com.brarovel.jep.functions.Power;
import com.brarovel.jep.functions.Real;
import com.brarovel.jep.functions.Round;
import com.brarovel.jep.functions.Subtract;
import com.brarovel.jep.functions.Sum;
import com.brarovel.jep.functions.UMinus;
import com.brarovel.jep.functions.UPlus;

/**
 * The engine's function table: each spreadsheet function the engine implements, under its name,
 * made with the constructor arguments that select its variant. One shared table serves every Jep.
 */
public class ZSFunctionTable extends FunctionTable {
    private static final long serialVersionUID = 1L;

    /**
     * Created eagerly when the class initialises, so each function object below exists once and
     * the same instances serve every parser that calls getInstance; an exception in the
     * constructor surfaces as ExceptionInInitializerError on first use of the class.
     */
    private static final ZSFunctionTable INSTANCE = new ZSFunctionTable();

    /** Functions the engine cannot evaluate; it implements every name it registers, so none. */
    private static final String[] FN_NOT_SUPPORTED = {};

    /**
     * Private, so INSTANCE is the only table. Several names share one class with a different
     * selector: MAX is MinMax(false, MIN_MAX) and MIN is MinMax(true, MIN_MAX), while the eight
     * VAR and STDEV forms differ only by the Deviation index 0 to 7.
     */
    private ZSFunctionTable() {
        // name, function: pairs
        Object[] entries = {
            "ABS", new Abs(), "ACOS", new ArcCosine(), "ACOSH", new ArcCosineH(),
            "ASIN", new ArcSine(), "ASINH", new ArcSineH(), "ATAN", new ArcTangent(), "ATANH", new ArcTanH(),
            "AND", new LazyLogical(LazyLogical.AND), "OR", new LazyLogical(LazyLogical.OR),
            "AVERAGE", new Average(),
            "AVERAGEIF", new CountIf(CountIf.AVERAGEIF), "AVERAGEIFS", new CountIf(CountIf.AVERAGEIFS),
            "COUNTIF", new CountIf(CountIf.COUNTIF), "COUNTIFS", new CountIf(CountIf.COUNTIFS),
            "SUMIF", new CountIf(CountIf.SUMIF), "SUMIFS", new SumIfs(),
            "CEILING", new Ceil(), "FLOOR", new Floor(),
            "DAVERAGE", new DataBase(DataBase.DAVERAGE), "DCOUNT", new DataBase(DataBase.DCOUNT),
            "DCOUNTA", new DataBase(DataBase.DCOUNTA), "DGET", new DataBase(DataBase.DGET),
            "DMAX", new DataBase(DataBase.DMAX), "DMIN", new DataBase(DataBase.DMIN),
            "DPRODUCT", new DataBase(DataBase.DPRODUCT), "DSTDEV", new DataBase(DataBase.DSTDEV),
            "DSTDEVP", new DataBase(DataBase.DSTDEVP), "DSUM", new DataBase(DataBase.DSUM),
            "DVAR", new DataBase(DataBase.DVAR), "DVARP", new DataBase(DataBase.DVARP),
            "DATE", new DateFunction(), "DATEVALUE", new DateValue(), "DAY", new Day(),
            "HEX2BIN", new Hex2Bin(), "HEX2DEC", new Hex2Dec(), "HEX2OCT", new Hex2Oct(),
            "OCT2BIN", new Oct2Bin(), "OCT2DEC", new Oct2Dec(), "OCT2HEX", new Oct2Hex(),
            "IF", new If(), "IMAGINARY", new Imaginary(), "IMREAL", new Real(),
            "INDEX", new Index(), "INDIRECT", new Indirect(), "OFFSET", new Offset(),
            "INT", new Int(), "INTRATE", new IntRate(),
            "ISBLANK", new IsBlank(), "ISDUPLICATE", new IsDuplicate(), "ISERR", new IsErr(),
            "ISERROR", new IsError(), "ISEVEN", new IsEven(), "ISFORMULA", new IsFormula(),
            "ISLEAPYEAR", new IsLeapYear(), "ISLOGICAL", new IsLogical(), "ISNA", new IsNA(),
            "ISNONTEXT", new IsNonText(), "ISNUMBER", new IsNumber(), "ISODD", new IsOdd(),
            "ISPMT", new IsPMT(), "ISREF", new IsRef(), "ISTEXT", new IsText(), "ISUNIQUE", new IsUnique(),
            "KURT", new Kurt(), "SKEW", new Skew(),
            "LARGE", new LargeOrSmall(LargeOrSmall.LARGE), "SMALL", new LargeOrSmall(LargeOrSmall.SMALL),
            "LEFT", new Left(), "LEN", new Len(), "LOWER", new Lower(), "MID", new Mid(), "RIGHT", new Right(),
            "REPLACE", new Replace(), "REPT", new Rept(), "SEARCH", new Search(),
            "SUBSTITUTE", new Substitute(), "T", new T(), "TRIM", new Trim(), "UPPER", new Upper(),
            "VALUE", new ValueOf(),
            "LN", new NaturalLogarithm(), "LOG10", new Logarithm(), "POWER", new Power(), "MOD", new Modulus(),
            "LOGINV", new LogInv(), "TINV", new TInv(), "TTEST", new TTest(), "STEYX", new STEYX(),
            "MAX", new MinMax(false, MinMax.MIN_MAX), "MAXA", new MinMax(false, MinMax.MINA_MAXA),
            "MIN", new MinMax(true, MinMax.MIN_MAX), "MINA", new MinMax(true, MinMax.MINA_MAXA),
            "MAXIFS", new MinMaxIfs(false), "MINIFS", new MinMaxIfs(true),
            "MINUTE", new Minute(), "MONTH", new Month(), "MONTHS", new Months(), "SECOND", new Second(),
            "NOW", new Now(), "TODAY", new Today(), "TIME", new Time(), "YEAR", new Year(), "WEEKDAY", new WeekDay(), "WEEKS", new Weeks(), "WEEKSINYEAR", new WeeksInYear(),
            "WEEKNUM", new WeekNum(WeekNum.WEEKNUM), "WEEKNUM_ADD", new WeekNum(WeekNum.WEEKNUM_ADD),
            "NETWORKDAYS", new NetWorkDaysIntl(false), "NETWORKDAYS.INTL", new NetWorkDaysIntl(true),
            "WORKDAY", new WorkDay(), "WORKDAY.INTL", new WorkDayIntl(true),
            "MULTINOMIAL", new Multinomial(), "ODD", new Odd(), "ROMAN", new Roman(), "ROUND", new Round(),
            "RAND", new Rand(), "RANDBETWEEN", new RandBetween(),
            "N", new N(), "NA", new NA(), "NOT", new NOT(), "SWITCH", new Switch(),
            "NOMINAL", new Nominal(), "SLN", new SLN(), "SYD", new SYD(), "VDB", new VDB(),
            "ODDFPRICE", new OddF(OddF.PRICE), "ODDFYIELD", new OddF(OddF.YIELD),
            "ODDLPRICE", new OddL(OddL.PRICE), "ODDLYIELD", new OddL(OddL.YIELD),
            "TBILLEQ", new TBillEQ(), "TBILLPRICE", new TBillPrice(), "TBILLYIELD", new TBillYield(),
            "XIRR", new XIRR(), "XNPV", new XNPV(),
            "PERCENTILE", new RelativeRank(RelativeRank.PERCENTILE),
            "PERCENTRANK", new RelativeRank(RelativeRank.PERCENTRANK),
            "QUARTILE", new RelativeRank(RelativeRank.QUARTILE),
            "SLOPE", new StraightLineProperties(StraightLineProperties.SLOPE),
            "INTERCEPT", new StraightLineProperties(StraightLineProperties.INTERCEPT),
            "VAR", new Deviation(0), "VARA", new Deviation(1), "VARP", new Deviation(2), "VARPA", new Deviation(3),
            "STDEV", new Deviation(4), "STDEVA", new Deviation(5), "STDEVP", new Deviation(6), "STDEVPA", new Deviation(7),
            "SUBTOTAL", new SubTotal(), "SUM", new Sum(), "SUMPRODUCT", new SumProduct(), "SUMSQ", new SumOfSquares(),
            "SUMX2MY2", new SumXY(SumXY.X2MY2), "SUMX2PY2", new SumXY(SumXY.X2PY2), "SUMXMY2", new SumXY(SumXY.XMY2),
            "PRODUCT", new Product(), "COUNT", new Count(), "COUNTA", new CountA(), "MEDIAN", new Median(),
            "GCD", new GCDLCM(GCDLCM.GCD), "LCM", new GCDLCM(GCDLCM.LCM), "FACT", new Factorial(), "DECIMAL", new Decimal(),
            "DAYS", new Days(), "DAYS360", new Days360(), "YEARFRAC", new YearFrac(), "YEARS", new Years(),
            "DB", new DB(), "DDB", new DDB(), "COUPDAYS", new CoupDays(), "COUPNUM", new CoupNum(),
            "DEC2BIN", new Dec2Bin(), "DEC2HEX", new Dec2Hex(), "DEC2OCT", new Dec2Oct(),
        };
        // Walks the flat array two items at a time: i = 0 reads "ABS" and its Abs, i = 2 reads
        // "ACOS", and so on. The array must hold strict name, command pairs. One missing or extra
        // item shifts every later pair, so a cast fails or i + 1 runs past the end. The trailing
        // comma of the initializer adds no element.
        for (int i = 0; i < entries.length; i += 2) {
            addFunction((String) entries[i], (PostfixMathCommandI) entries[i + 1]);
        }
    }

    /** Binds the commands of the Jep's operators (arithmetic, comparison, & and the signs). */
    @Override
    public void init(Jep jep) {
        // Operators live in the operator table of each Jep rather than in this shared table, so
        // they are bound here for each Jep and not in the constructor.
        OperatorTable operators = jep.getOperatorTable();
        // A new array is built on every init call, so each Jep gets its own operator command
        // objects while it shares the function objects. The keys are operator names of the
        // operator table, and the POWER command here is a separate object from the POWER function
        // registered in the constructor.
        Object[] commands = {
            "ADD", new Add(), "SUBTRACT", new Subtract(), "MULTIPLY", new Multiply(), "DIVIDE", new Divide(),
            "POWER", new Power(), "CONCAT", new Concat(), "UMINUS", new UMinus(), "UPLUS", new UPlus(),
            "PERCENT", new Percent(), "EQ", new Comparison(Comparative.EQ), "NE", new Comparison(Comparative.NE),
            "LT", new Comparison(Comparative.LT), "GT", new Comparison(Comparative.GT),
            "LE", new Comparison(Comparative.LE), "GE", new Comparison(Comparative.GE),
        };
        // Uses the same pairwise walk as the constructor: each named operator has its command
        // replaced by the object that follows its name.
        for (int i = 0; i < commands.length; i += 2) {
            operators.getOperator((String) commands[i]).setPFMC((PostfixMathCommandI) commands[i + 1]);
        }
    }

    /**
     * The only way to obtain the table; ZSFormatExtractor passes this shared instance to
     * setComponent.
     */
    public static ZSFunctionTable getInstance() {
        return INSTANCE;
    }

    /** Lower-case names of functions the engine can't evaluate; a workbook using one is handed on. */
    public static String[] getFNNotSupportedList() {
        // Hands out a copy, so a caller that edits the array cannot change the list other callers
        // see; with the empty list, each call returns a new empty array.
        return FN_NOT_SUPPORTED.clone();
    }
}
