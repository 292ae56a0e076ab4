/*
 * Uses the decimal form of String.hashCode, which may be negative, such as "-1234".
 */
package com.jalvenix.bizbox.oneffice.phone.utils.naming;

public class HashCodeFileNameGenerator implements FileNameGenerator {

	@Override
	public String generate(String originalName) {
		return String.valueOf(originalName.hashCode());
	}

}
