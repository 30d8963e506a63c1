/*
 * Serializable pair of cartId and buyCount, both held as strings.
 */
package com.android.jcwww.goods.bean;

import java.io.Serializable;

public  class OrderIntent implements Serializable{
    public String cartId;

    public String buyCount;

}
