/*
 * Stand-in for the Windows shell tools library (libshelltools_x64) that com.zk.shell.libshell loads.
 * createUrlShortCut writes a URL shortcut in Windows' .url format into the working directory:
 *   tag 0: "<shortcutName>.url"
 *   tag 1: "<shortcutName>.<protocolKeyName>.url", with the line Protocol=<protocolKeyName>
 * Each holds [InternetShortcut], URL=<link>, IconFile=<iconFile> and IconIndex=0 (CRLF lines).
 * Strings are kept as the JVM's UTF-8. Returns 0 when the file is written, 1 when it is not.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jint JNICALL Java_com_zk_shell_libshell_createUrlShortCut(JNIEnv *env, jclass cls,
		jstring lpLink, jstring sShortCutName, jstring sIconFileName, jstring sProtocolKeyName, jint bTag)
{
	const char *link = (*env)->GetStringUTFChars(env, lpLink, NULL);
	const char *name = (*env)->GetStringUTFChars(env, sShortCutName, NULL);
	const char *icon = (*env)->GetStringUTFChars(env, sIconFileName, NULL);
	const char *key = (*env)->GetStringUTFChars(env, sProtocolKeyName, NULL);
	char path[4096];
	int status = 1;
	FILE *f;

	if (bTag == 1)
		snprintf(path, sizeof path, "%s.%s.url", name, key);
	else
		snprintf(path, sizeof path, "%s.url", name);
	f = fopen(path, "wb");
	if (f != NULL) {
		fprintf(f, "[InternetShortcut]\r\nURL=%s\r\nIconFile=%s\r\nIconIndex=0\r\n", link, icon);
		if (bTag == 1)
			fprintf(f, "Protocol=%s\r\n", key);
		status = ferror(f) != 0;
		if (fclose(f) != 0)
			status = 1;
	}
	(*env)->ReleaseStringUTFChars(env, lpLink, link);
	(*env)->ReleaseStringUTFChars(env, sShortCutName, name);
	(*env)->ReleaseStringUTFChars(env, sIconFileName, icon);
	(*env)->ReleaseStringUTFChars(env, sProtocolKeyName, key);
	return status;
}
