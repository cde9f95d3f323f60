/*
 * Checks that every entry of TodasCidades has the form "City - UF", since the app's screens split
 * entries at the first hyphen.
 */
package com.talrefen.eyesonthecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The city list is split at " - " by CriarConta, Home, Send and CausasMapa. */
public class TodasCidadesTest {

	@Test
	public void everyCitySplitsIntoANameAndAState() {
		String[] cidades = new TodasCidades().retornarCidades();
		assertEquals(27, cidades.length);
		for (String cidadeEstado : cidades) {
			// For "Recife - PE", indexOf("-") is 7, so the city is substring(0, 6), "Recife", and
			// the state is " PE" with its leading space.
			String cidade = cidadeEstado.substring(0, cidadeEstado.indexOf("-") - 1);
			String estado = cidadeEstado.substring(cidadeEstado.indexOf("-") + 1);
			assertTrue(cidadeEstado, cidade.length() > 0 && cidade.equals(cidade.trim()));
			assertTrue(cidadeEstado, estado.matches(" [A-Z]{2}"));
		}
	}
}
