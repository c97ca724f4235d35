/*
 * Stand-in for the DH union-SDK host, which no registry serves: an order created by the host's order
 * service.
 */
package com.dh.platform.entities;

public class DHPlatformOrderResult {

    private final String dh_order;
    /** In fen. */
    private final int price;
    private final String proName;

    public DHPlatformOrderResult(String dh_order, int price, String proName) {
        this.dh_order = dh_order;
        this.price = price;
        this.proName = proName;
    }

    public String getDh_order() {
        return dh_order;
    }

    public int getPrice() {
        return price;
    }

    public String getProName() {
        return proName;
    }
}
