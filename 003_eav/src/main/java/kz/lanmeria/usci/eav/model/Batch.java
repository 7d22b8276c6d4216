package kz.lanmeria.usci.eav.model;

/**
 * A batch of loaded data; the services hand it to their callers.
 */
public class Batch {
}
