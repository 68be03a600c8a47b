package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;

/**
 * DDB: the depreciation in a period by the declining-balance method at factor / life of the book
 * value a period, never taking the value below salvage. Bad arguments are #NUM!.
 */
public class DDB {

    public static double ddb(double cost, double salvage, double life, double period, double factor) throws IllegalArgumentException {
        if (cost < 0 || salvage < 0 || life <= 0 || period <= 0 || period > life || factor <= 0) {
            throw new IllegalArgumentException(Cell.Error.NUM.getErrorString());
        }
        double rate = Math.min(factor / life, 1);
        double taken = 0;
        double depreciation = 0;
        for (int p = 1; p <= Math.ceil(period); p++) {
            depreciation = Math.max(0, Math.min((cost - taken) * rate, cost - salvage - taken));
            taken += depreciation;
        }
        return depreciation;
    }
}
