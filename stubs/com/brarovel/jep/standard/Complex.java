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

    public Complex mul(Complex b) {
        return new Complex(re * b.re - im * b.im, re * b.im + im * b.re);
    }

    public Complex mul(double b) {
        return new Complex(re * b, im * b);
    }

    public Complex add(Complex b) {
        return new Complex(re + b.re, im + b.im);
    }

    public Complex sub(Complex b) {
        return new Complex(re - b.re, im - b.im);
    }

    /** The modulus |z|. */
    public double abs() {
        return Math.hypot(re, im);
    }

    /** The argument, -pi..pi. */
    public double arg() {
        return Math.atan2(im, re);
    }

    public Complex exp() {
        double e = Math.exp(re);
        return new Complex(e * Math.cos(im), e * Math.sin(im));
    }

    public Complex sqrt() {
        double r = Math.sqrt(abs());
        double t = arg() / 2;
        return new Complex(r * Math.cos(t), r * Math.sin(t));
    }

    /** Principal power z^w = exp(w log z); 0^w is 0. */
    public Complex power(Complex w) {
        if (re == 0 && im == 0) {
            return new Complex(0, 0);
        }
        return log().mul(w).exp();
    }

    public Complex power(double w) {
        return power(new Complex(w, 0));
    }

    private static final Complex I = new Complex(0, 1);
    private static final Complex ONE = new Complex(1, 0);

    /** asin z = -i log(iz + sqrt(1 - z^2)). */
    public Complex asin() {
        return I.mul(this).add(ONE.sub(mul(this)).sqrt()).log().mul(new Complex(0, -1));
    }

    /** acos z = pi/2 - asin z. */
    public Complex acos() {
        return new Complex(Math.PI / 2, 0).sub(asin());
    }

    /** atan z = (i/2) log((i + z) / (i - z)). */
    public Complex atan() {
        return I.add(this).div(I.sub(this)).log().mul(new Complex(0, 0.5));
    }

    /** asinh z = log(z + sqrt(z^2 + 1)). */
    public Complex asinh() {
        return add(mul(this).add(ONE).sqrt()).log();
    }

    /** acosh z = log(z + sqrt(z + 1) sqrt(z - 1)). */
    public Complex acosh() {
        return add(add(ONE).sqrt().mul(sub(ONE).sqrt())).log();
    }

    /** atanh z = log((1 + z) / (1 - z)) / 2. */
    public Complex atanh() {
        return ONE.add(this).div(ONE.sub(this)).log().mul(0.5);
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
