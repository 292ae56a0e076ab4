/*
 * Contract for turning an original name into a generated file name.
 */
package com.jalvenix.bizbox.oneffice.phone.utils.naming;

public interface FileNameGenerator {
	String generate(String originalName);
}
