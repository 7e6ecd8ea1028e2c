/*
 * Holds a single user id string behind a getter and setter.
 */
package org.ixlatec.seafoodwatch.data.model.json;

public class UserCreateJSON {

	private String User_Id;
	
	public String getUser_Id() {
		return User_Id;
	}

	public void setUser_Id(String user_Id) {
		User_Id = user_Id;
	}
}
