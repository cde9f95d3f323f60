package com.talrefen.utils;

/**
 * One subcategory of a Categoria: the name shown in the list and the id sent with a new cause.
 */
public class SubCategoria {
    private String subCategoria;
    private int id;

    public SubCategoria(String subCategoria, int id) {
        this.subCategoria = subCategoria;
        this.id = id;
    }

    public String getSubCategoria() {
        return subCategoria;
    }

    public int getId() {
        return id;
    }
}
