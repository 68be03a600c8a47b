/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep.standard;

import java.io.Serializable;

/** A complex number. */
public class Complex implements Serializable {
    private static final long serialVersionUID = 300L;
    private final double re;
    private final double im;

    public Complex(double re, double im) {
        this.re = re;
        this.im = im;
    }

    /** A real number as a complex one. */
    public Complex(double re) {
        this(re, 0);
    }

    public double re() { return re; }

    public double im() { return im; }

    /** Principal natural logarithm: ln|z| + i arg(z). */
    public Complex log() {
        return new Complex(Math.log(Math.hypot(re, im)), Math.atan2(im, re));
    }

    public Complex div(Complex b) {
        double d = b.re * b.re + b.im * b.im;
        return new Complex((re * b.re + im * b.im) / d, (im * b.re - re * b.im) / d);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Complex && ((Complex) o).re == re && ((Complex) o).im == im;
    }

    @Override
    public int hashCode() { return Double.hashCode(re) * 31 + Double.hashCode(im); }

    @Override
    public String toString() { return "(" + re + ", " + im + ")"; }
}
