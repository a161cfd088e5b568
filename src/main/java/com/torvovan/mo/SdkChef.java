/*
 * Holds a chef's job number and password. Both are set through the only constructor and can be
 * replaced through setters; there is no no-argument constructor.
 */
package com.torvovan.mo;

/**
 * 厨师
 *
 */
public class SdkChef {

	public SdkChef(String chefJobNumber, String password) {
		this.chefJobNumber = chefJobNumber;
		this.password = password;
	}

	private String chefJobNumber;

	public String getChefJobNumber() {
		return chefJobNumber;
	}

	public void setChefJobNumber(String chefJobNumber) {
		this.chefJobNumber = chefJobNumber;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	private String password;
}
