/*
 * Implements SUMX2MY2, SUMX2PY2 and SUMXMY2, chosen by the id given to the constructor. evaluate
 * flattens each argument into an Object array, turning a scalar into a one-element array, and
 * records each argument's row and column count. Under a lock on the class, it stores the first
 * argument's shape in static fields, checks the rest against it, and calls sumXY on the first two
 * arrays. sumXY reads that shared shape to know how many positions to visit, so the lock covers
 * both the size check and the arithmetic. The total comes back as a FLOAT Value.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ZArrayI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.MathematicsFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.NonExclusiveFunctionI;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.Add;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.Multiply;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.functions.Subtract;
import com.brarovel.jep.parser.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

/**
 * SUMX2MY2 , SUMX2PY2 , SUMXMY2 Functions implementation.
 *
 */
public class SumXY extends PostfixMathCommand implements CallbackEvaluationI, ArrayFunctionI, MathematicsFunctionI, NonExclusiveFunctionI
{

    /**
     * Selector values for id: X2MY2 sums x*x - y*y, X2PY2 sums x*x + y*y, and XMY2 sums (x - y)
     * squared.
     */
    public static final int X2MY2 = 1;
    public static final int X2PY2 = 2;
    public static final int XMY2 = 3;
    private int id = 1;

    /**
     * Shape of the current call's first argument. These fields are static, so every SumXY instance
     * shares them, and they stay consistent only while the SumXY.class lock is held.
     */
    private static int arraylength = 0;
    private static int arraybreadth = 0;

    public SumXY(int id)
    {
        this.id = id;
        // Exactly two arguments, x and y.
        numberOfParameters = 2;
    }

    /**
     * i == 0 records the shape; any later i must match both counts or #VALUE! is thrown, so a 2x3
     * range against a 3x2 range fails.
     */
    private void setArraySize(int al, int ab, int i) throws EvaluationException{
        if (i == 0) {
            arraylength = al;
            arraybreadth = ab;
        } else {
            if (!(arraylength == al && arraybreadth == ab)) {
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }

        }
    }



    @Override
    public Object evaluate(Node node, Object data, Evaluator evaluator) throws EvaluationException
    {
        int count = node.jjtGetNumChildren();
        List<Object[]> list = new ArrayList<Object[]>();
        // Child nodes are evaluated and their shapes gathered before the lock is taken, which
        // keeps the synchronized section to the size check and the arithmetic.
        int[] rows = new int[count];
        int[] cols = new int[count];
        for (int i = 0; i < count; i++) {
            Node child = node.jjtGetChild(i);
            Object res = ((ZSEvaluator) evaluator).evaluate(child, (Cell) data, false, false);

            if (res instanceof ZArrayI) {
                ZArrayI arr = (ZArrayI) res;
                rows[i] = arr.getRowSize();
                cols[i] = arr.getColSize();
                list.add(ZSEvaluator.stackOrZArrayIToArray(res));
            } else {
                rows[i] = 1;
                cols[i] = 1;
                Object[] obj = new Object[1];
                obj[0] = res;
                list.add(obj);
            }
        }
        // setArraySize writes the static size fields that sumXY then reads, so both run under one
        // lock; otherwise a concurrent call could change the length in between.
        synchronized (SumXY.class) {
            for (int i = 0; i < count; i++) {
                setArraySize(rows[i], cols[i], i);
            }
            return Value.getInstance(Cell.Type.FLOAT, sumXY(list.get(0), list.get(1), ((Cell) data).getFunctionLocale()));
        }
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException
    {

    }

    /**
     * Visits arraylength*arraybreadth positions, so it relies on setArraySize having just stored
     * this call's shape.
     */
    public Object sumXY(Object[] array1, Object[] array2, Locale locale) throws EvaluationException{
        Add add = new Add();
        Subtract sub = new Subtract();
        Multiply mul = new Multiply();

        Object sum = 0;

        List<Object> resultArr = new ArrayList<Object>();

        int len = arraylength*arraybreadth;
        for (int i=0; i<len;i++) {
            double res =0.00;

            boolean doSum=true;
                Object object1 =  array1[i];
                Object object2 =  array2[i];

                if(object1 instanceof Cell ){
                    object1 = ((Cell)object1).getValue();
                }

                if(object1 instanceof Value ){
                    object1 = ((Value)object1).getValue();
                }

                if(object2 instanceof Cell ){
                    object2 = ((Cell)object2).getValue();
                }

                if(object2 instanceof Value ){
                    object2 = ((Value)object2).getValue();
                }

                // Text in either array drops the position for all three variants.
                if(object1 instanceof String || object2 instanceof String){
                    doSum=false;
                }else{
                    // An empty x or y counts as 0 for XMY2, because sum is still the Integer 0
                    // here (totals are only added after the loop). For the other two variants an
                    // empty value drops the position. For example, SUMXMY2 with x empty and y 3
                    // adds (0-3)^2 = 9.
                    if(object1 == null){
                        if(id == XMY2){
                            object1 = sum;
                        }else{
                            doSum=false;
                        }
                    }
                    if(object2 == null){
                        if(id == XMY2){
                            object2 = sum;
                        }else{
                            doSum=false;
                        }
                    }
                    if(doSum){

                        // For x 3 and y 2, X2MY2 gives 9-4 = 5, X2PY2 gives 9+4 = 13, and XMY2
                        // gives (3-2)^2 = 1.
                        switch(id){
                            case X2MY2:
                                    res = ((Number)sub.sub(mul.mul(object1, object1, locale),mul.mul(object2, object2, locale), locale)).doubleValue();
                                    break;
                            case X2PY2:
                                    res = ((Number)add.add(mul.mul(object1, object1, locale),mul.mul(object2, object2, locale), locale)).doubleValue();
                                    break;
                            case XMY2:
                                    double sub1 = ((Number)sub.sub(object1, object2, locale)).doubleValue();
                                    res = sub1*sub1;
                                    break;
                        }
                    }
                }

                if(doSum){
                    resultArr.add(res);
                }
            }


        // Positions are summed only after all have been computed; each collected entry is a boxed
        // double.
        for(Object obj : resultArr){

            if(obj instanceof Value){
                obj = ((Value)obj).getValue();
            }            
            sum = add.add(sum, obj, locale);
        }

        return sum;
    }
}
