package com.talrefen.model;

/**
 * Address looked up for a position: street, district and "Cidade - UF". Each part starts empty,
 * never null, so it can be compared before the first lookup ends.
 */
public class Endereco {
	private String rua = "";
	private String bairro = "";
	private String cidadeEstado = "";

	public String getRua() {
		return rua;
	}

	public void setRua(String rua) {
		this.rua = rua;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCidadeEstado() {
		return cidadeEstado;
	}

	public void setCidadeEstado(String cidadeEstado) {
		this.cidadeEstado = cidadeEstado;
	}
}
