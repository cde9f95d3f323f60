package com.talrefen.eyesonthecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.talrefen.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Job 1: the launcher. */
@RunWith(AppRunner.class)
public class StartTest {

	@Test
	public void withoutSessionTheLauncherOffersLogInAndNewAccount() {
		Preview_TelaInicio inicio = Robolectric.buildActivity(Preview_TelaInicio.class).setup().get();
		Button entrar = (Button) inicio.findViewById(R.id.buttonEntrar);
		Button criarConta = (Button) inicio.findViewById(R.id.buttonCreateUser);
		assertTrue(entrar.isShown());
		assertEquals("Entrar", entrar.getText().toString());
		assertEquals("Criar conta", criarConta.getText().toString());
	}
}
