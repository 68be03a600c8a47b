/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep;

import com.brarovel.jep.standard.Complex;

/** Makes the number objects a parser and its functions work with. */
public interface NumberFactory extends JepComponent {
    Object createNumber(String value) throws ParseException;

    Object createNumber(double value) throws ParseException;

    Object createNumber(int value) throws ParseException;

    Object createNumber(short value) throws ParseException;

    Object createNumber(long value) throws ParseException;

    Object createNumber(float value) throws ParseException;

    Object createNumber(boolean value) throws ParseException;

    Object createNumber(Number value) throws ParseException;

    Object createNumber(Complex value) throws ParseException;

    Object getMinusOne();

    Object getZero();

    Object getOne();

    Object getTwo();
}
