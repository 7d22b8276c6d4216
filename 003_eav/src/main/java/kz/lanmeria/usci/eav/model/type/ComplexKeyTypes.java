/*
 * Lists the two complex-key modes, ALL and ANY, as enum constants.
 */
package kz.lanmeria.usci.eav.model.type;

public enum ComplexKeyTypes {
    ALL,
    ANY;
}
