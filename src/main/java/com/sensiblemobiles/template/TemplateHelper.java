package com.sensiblemobiles.template;

/**
 * Made once by the game canvas; the game calls nothing on it.
 */
public class TemplateHelper {
}
