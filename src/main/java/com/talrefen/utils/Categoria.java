/*
 * Pairs a label and an image resource id with a list of SubCategoria entries, which MyListAdapter
 * shows as one expandable group and its children.
 */
package com.talrefen.utils;

import java.util.ArrayList;

public class Categoria {
    private String categoria;
    private int image;
    private ArrayList<SubCategoria> subCategList = new ArrayList<>();

    /**
     * Stores the caller's list reference itself rather than a copy, replacing the field's initial
     * empty list, so later changes to that list show here.
     */
    public Categoria(int image, String categoria, ArrayList<SubCategoria> subCategList) {
        this.image = image;
        this.categoria = categoria;
        this.subCategList = subCategList;
    }

    /**
     * Leaves image at 0, because only the three-argument constructor sets it.
     */
    public Categoria(String categoria, ArrayList<SubCategoria> subCategList) {
        this.categoria = categoria;
        this.subCategList = subCategList;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public ArrayList<SubCategoria> getSubCategList() {
        return subCategList;
    }

    public void setSubCategList(ArrayList<SubCategoria> subCategList) {
        this.subCategList = subCategList;
    }
}
