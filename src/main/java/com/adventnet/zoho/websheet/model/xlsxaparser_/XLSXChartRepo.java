/*
 * Holds, for one chart part, the ZSCharts that XLSXChartParser appends at each chartSpace end, in
 * order, plus an XLSXDrawing reference; both list getters return the live list.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.zschart.ZSChart;

import java.util.ArrayList;
import java.util.List;

class XLSXChartRepo implements XLSXRepository {
    XLSXDrawing xLSXDrawing;
    List<ZSChart> zSCharts = new ArrayList<>();
    
    public List<ZSChart> getzSCharts() {
        return zSCharts;
    }
    
     public List<ZSChart> getzSChartsFromParser() {
        return this.zSCharts;
    }

    /**
     * Appends rather than replaces; earlier charts stay.
     */
    void setzSCharts(ZSChart zSChart) {
        this.zSCharts.add(zSChart);
    }

    XLSXDrawing getxLSXDrawing() {
        return xLSXDrawing;
    }

    void setxLSXDrawing(XLSXDrawing xLSXDrawing) {
        this.xLSXDrawing = xLSXDrawing;
    }
    
}
