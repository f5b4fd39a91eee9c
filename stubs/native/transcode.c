/*
 * Stand-in for the app's native "transcode" library (libtranscode.so), whose own FFmpeg build is not
 * available here. It hands each command line on to Debian's ffmpeg and ffprobe programs: the first
 * word of the arguments names the program, the rest are its arguments. Only the natives that the
 * app calls are here: doProbe, doTranscode, joinThread and exitTranscode.
 */
#include <jni.h>
#include "cn_calvitec_editor_transcode_Transcode.h"
#include <pthread.h>
#include <signal.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/types.h>
#include <sys/wait.h>
#include <unistd.h>

static JavaVM *jvm;
static pthread_t worker;
static int worker_running;
static volatile pid_t child_pid;
static int child_status;

struct job {
    char **argv;
    jobject service;
    jmethodID progress;
};

static char **to_argv(JNIEnv *env, jobjectArray args)
{
    jsize n = (*env)->GetArrayLength(env, args);
    char **argv = calloc(n + 1, sizeof(char *));
    for (jsize i = 0; i < n; i++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, args, i);
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        argv[i] = strdup(c);
        (*env)->ReleaseStringUTFChars(env, s, c);
        (*env)->DeleteLocalRef(env, s);
    }
    return argv;
}

static void free_argv(char **argv)
{
    for (char **p = argv; *p; p++)
        free(*p);
    free(argv);
}

/* Starts argv[0] with the given stream (1 or 2) on a pipe; returns the read end, or -1. */
static int spawn(char **argv, int stream, pid_t *pid)
{
    int fds[2];
    if (pipe(fds) != 0)
        return -1;
    *pid = fork();
    if (*pid < 0) {
        close(fds[0]);
        close(fds[1]);
        return -1;
    }
    if (*pid == 0) {
        dup2(fds[1], stream);
        close(fds[0]);
        close(fds[1]);
        execvp(argv[0], argv);
        _exit(127);
    }
    close(fds[1]);
    return fds[0];
}

static int exit_code(int status)
{
    return WIFEXITED(status) ? WEXITSTATUS(status) : -1;
}

/* Seconds of an "HH:MM:SS.ss" text that follows key in line, or -1. */
static double read_time(const char *line, const char *key)
{
    const char *p = strstr(line, key);
    int h, m;
    double s;
    if (p && sscanf(p + strlen(key), " %d:%d:%lf", &h, &m, &s) == 3)
        return h * 3600.0 + m * 60.0 + s;
    return -1;
}

JNIEXPORT jint JNICALL Java_cn_calvitec_editor_transcode_Transcode_doProbe(JNIEnv *env, jobject thiz,
        jobjectArray args, jint logLevel)
{
    char **argv = to_argv(env, args);
    pid_t pid;
    int fd = spawn(argv, 1, &pid);
    free_argv(argv);
    if (fd < 0)
        return -1;
    size_t len = 0, cap = 4096;
    char *out = malloc(cap);
    ssize_t n;
    while ((n = read(fd, out + len, cap - len - 1)) > 0) {
        len += n;
        if (cap - len < 2)
            out = realloc(out, cap *= 2);
    }
    out[len] = 0;
    close(fd);
    int status;
    waitpid(pid, &status, 0);
    jint code = exit_code(status);
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID cb = (*env)->GetMethodID(env, cls, "probeCallback", "(ILjava/lang/String;)V");
    jstring text = (*env)->NewStringUTF(env, out);
    free(out);
    (*env)->CallVoidMethod(env, thiz, cb, code, text);
    return code;
}

static void report(JNIEnv *env, struct job *job, int percent)
{
    (*env)->CallVoidMethod(env, job->service, job->progress, percent);
    if ((*env)->ExceptionCheck(env))
        (*env)->ExceptionClear(env);
}

static void *run_transcode(void *arg)
{
    struct job *job = arg;
    JNIEnv *env;
    (*jvm)->AttachCurrentThread(jvm, (void **) &env, NULL);
    pid_t pid;
    int fd = spawn(job->argv, 2, &pid);
    int status = -1;
    if (fd >= 0) {
        child_pid = pid;
        FILE *err = fdopen(fd, "r");
        char line[4096];
        double duration = -1;
        int last = -1, c, i = 0;
        /* ffmpeg ends its progress lines with '\r', its other lines with '\n'. */
        while ((c = fgetc(err)) != EOF) {
            if (c != '\r' && c != '\n' && i < (int) sizeof(line) - 1) {
                line[i++] = (char) c;
                continue;
            }
            line[i] = 0;
            i = 0;
            if (duration <= 0)
                duration = read_time(line, "Duration:");
            double t = read_time(line, "time=");
            if (duration > 0 && t >= 0) {
                int percent = (int) (t * 100 / duration);
                if (percent > 99)
                    percent = 99;
                if (percent != last)
                    report(env, job, last = percent);
            }
        }
        fclose(err);
        waitpid(pid, &status, 0);
        child_pid = 0;
        status = exit_code(status);
        if (status == 0)
            report(env, job, 100);
    }
    child_status = status;
    (*env)->DeleteGlobalRef(env, job->service);
    free_argv(job->argv);
    free(job);
    (*jvm)->DetachCurrentThread(jvm);
    return NULL;
}

JNIEXPORT jint JNICALL Java_cn_calvitec_editor_transcode_Transcode_doTranscode(JNIEnv *env, jobject thiz,
        jobjectArray args, jint logLevel)
{
    if (worker_running) {
        pthread_join(worker, NULL);
        worker_running = 0;
    }
    (*env)->GetJavaVM(env, &jvm);
    struct job *job = malloc(sizeof(struct job));
    job->argv = to_argv(env, args);
    job->service = (*env)->NewGlobalRef(env, thiz);
    job->progress = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), "progressCallback", "(I)V");
    if (pthread_create(&worker, NULL, run_transcode, job) != 0) {
        (*env)->DeleteGlobalRef(env, job->service);
        free_argv(job->argv);
        free(job);
        return -1;
    }
    worker_running = 1;
    return 0;
}

JNIEXPORT jint JNICALL Java_cn_calvitec_editor_transcode_Transcode_joinThread(JNIEnv *env, jobject thiz)
{
    if (!worker_running)
        return -1;
    pthread_join(worker, NULL);
    worker_running = 0;
    return child_status;
}

JNIEXPORT jint JNICALL Java_cn_calvitec_editor_transcode_Transcode_exitTranscode(JNIEnv *env, jobject thiz)
{
    pid_t pid = child_pid;
    if (pid > 0)
        kill(pid, SIGTERM);
    return 0;
}
