package com.talrefen.eyesonthecity;

/**
 * The cities a user can pick, as "Cidade - UF": the state capitals. Callers split the text at its
 * " - ", so no city name holds a hyphen.
 */
public class TodasCidades {
	private static final String[] CIDADES = { "Aracaju - SE", "Belém - PA", "Belo Horizonte - MG", "Boa Vista - RR",
			"Brasília - DF", "Campo Grande - MS", "Cuiabá - MT", "Curitiba - PR", "Florianópolis - SC", "Fortaleza - CE",
			"Goiânia - GO", "João Pessoa - PB", "Macapá - AP", "Maceió - AL", "Manaus - AM", "Natal - RN", "Palmas - TO",
			"Porto Alegre - RS", "Porto Velho - RO", "Recife - PE", "Rio Branco - AC", "Rio de Janeiro - RJ",
			"Salvador - BA", "São Luís - MA", "São Paulo - SP", "Teresina - PI", "Vitória - ES" };

	public String[] retornarCidades() {
		return CIDADES;
	}
}
