/*
 * Part of the course server stand-in: the paths it serves, one class per area of the app.
 */
package com.obdera.standin;

class Routes {

	static void register(CourseServer server) throws Exception {
		CourseRoutes.register(server);
	}
}
