/*
 * Stand-in for the DH union-SDK host, which no registry serves: what the game asks to buy.
 */
package com.dh.platform.entities;

public class DHPlatformPayInfo {

    /** In fen. */
    private int price;
    private String productId;
    private String productName;
    private DHPlatformGameUserInfo gameUserInfo;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setGameUserInfo(DHPlatformGameUserInfo gameUserInfo) {
        this.gameUserInfo = gameUserInfo;
    }
}
