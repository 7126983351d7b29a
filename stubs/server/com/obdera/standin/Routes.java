/*
 * Part of the course server stand-in: the paths it serves, one class per area of the app.
 */
package com.obdera.standin;

class Routes {

	static void register(CourseServer server) throws Exception {
		CourseRoutes.register(server);
		FaqRoutes.register(server);
		NoteRoutes.register(server);
		ExamRoutes.register(server);
		ReportRoutes.register(server);
		AccountRoutes.register(server);
		ShopRoutes.register(server);
		DownloadRoutes.register(server);
		PlayerRoutes.register(server);
	}
}
