package de.vw.exam.shared.ws1.types;

/**
 * Entry point to the factory of the text and name transfer objects.
 */
public interface TypesMeta {

	/**
	 * One shared factory. Interface fields are implicitly public, static and final.
	 */
	TypesFactory FACTORY = new TypesFactory();
}
