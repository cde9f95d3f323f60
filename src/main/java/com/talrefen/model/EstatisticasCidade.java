/*
 * Mutable holder of six integer counters, each read and written through a plain getter and setter
 * with no checks. Because they are int fields, any counter never set reads as 0, not null.
 */
package com.talrefen.model;

public class EstatisticasCidade {
	private int numeroCausas;
	private int numeroCausasDestaques;
    private int numeroResolvidas;
    /**
     * Stored on its own: nothing here keeps it at or below numeroResolvidas or derives it from any
     * other counter.
     */
    private int numeroResolvidasConfirmadas;
	private int numeroApoiadores;
	/**
	 * Unlike the other counters, this field and its accessors use underscore naming, so callers
	 * must use getCauses_by_user and setCauses_by_user.
	 */
	private int causes_by_user;
	
	public int getCauses_by_user() {
		return causes_by_user;
	}

	public void setCauses_by_user(int causes_by_user) {
		this.causes_by_user = causes_by_user;
	}

	public int getNumeroCausas() {
		return numeroCausas;
	}

	public void setNumeroCausas(int numeroCausas) {
		this.numeroCausas = numeroCausas;
	}

	public int getNumeroApoiadores() {
		return numeroApoiadores;
	}

	public void setNumeroApoiadores(int numeroApoiadores) {
		this.numeroApoiadores = numeroApoiadores;
	}

	public int getNumeroCausasDestaques() {
		return numeroCausasDestaques;
	}

	public void setNumeroCausasDestaques(int numeroCausasDestaques) {
		this.numeroCausasDestaques = numeroCausasDestaques;
	}

    public int getNumeroResolvidas() {
        return numeroResolvidas;
    }

    public void setNumeroResolvidas(int numeroResolvidas) {
        this.numeroResolvidas = numeroResolvidas;
    }

    public int getNumeroResolvidasConfirmadas() {
        return numeroResolvidasConfirmadas;
    }

    public void setNumeroResolvidasConfirmadas(int numeroResolvidasConfirmadas) {
        this.numeroResolvidasConfirmadas = numeroResolvidasConfirmadas;
    }
}
