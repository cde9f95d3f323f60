package com.talrefen.eyesonthecity;

/**
 * Adapter for the causes still waiting to be sent. Home only declares a field of this type.
 */
public class TesteAdapterCausaSend {
}
