/*
 * A plain data row whose six string fields default to the empty string rather than null; being
 * Serializable, it can travel in an Intent or Bundle extra.
 */
package com.normerio.radio.suomi.models;

import java.io.Serializable;

/** A station, a category row, or (all fields empty) an ad-slot row of a list. */
public class Radio implements Serializable {
    public String radio_id = "";
    public String radio_name = "";
    public String category_name = "";
    public String radio_image = "";
    public String radio_url = "";
    public String count = "";

    public Radio() {
    }

    public Radio(String radio_id) {
        this.radio_id = radio_id;
    }

    public Radio(String radio_id, String radio_name, String category_name, String radio_image, String radio_url) {
        // Each longer constructor chains to the one with one parameter fewer, so fields left out
        // keep their empty default.
        this(radio_id);
        this.radio_name = radio_name;
        this.category_name = category_name;
        this.radio_image = radio_image;
        this.radio_url = radio_url;
    }

    public Radio(String radio_id, String radio_name, String category_name, String radio_image, String radio_url,
                 String count) {
        this(radio_id, radio_name, category_name, radio_image, radio_url);
        this.count = count;
    }
}
