/*
 * Holds two int constants, CLASS and SET, for telling container kinds apart.
 */
package kz.lanmeria.usci.eav.model.base;

public class ContainerTypes {
    public static final int CLASS = 1;
    public static final int SET = 2;
}
