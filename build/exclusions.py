#!/usr/bin/env python3
"""Rewrites the pom's list of files that do not compile yet.

Run from the project root after `mvn -B generate-sources`: it compiles src/main/java and stubs/ with javac,
drops every file with an error, compiles again until none is left, and writes what it dropped into the
pom's <excludes>, a folder at a time where a whole folder is out.
"""
import os, re, subprocess, sys, tempfile

ROOT = 'src/main/java'


def classpath():
    out = tempfile.mktemp()
    subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-DincludeScope=compile',
                    '-Dmdep.outputFile=' + out], check=True, capture_output=True)
    jars = [j for j in open(out).read().split(':') if j.endswith('.jar')]
    subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-DincludeScope=provided',
                           '-Dmdep.outputFile=' + out], check=True, capture_output=True)
    provided = [j for j in open(out).read().split(':') if 'android-all' in j]
    return ':'.join(provided + jars + ['target/classes'])


def sources(top):
    return sorted(os.path.join(d, f) for d, _, fs in os.walk(top) for f in fs if f.endswith('.java'))


def failing(cp):
    files = sources(ROOT) + sources('stubs')
    generated = sources('target/generated-sources/r')
    out = tempfile.mkdtemp()
    excluded = set()
    while True:
        current = [f for f in files if f not in excluded]
        with open(out + '/args', 'w') as a:
            a.write('\n'.join(current + generated))
        r = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '-source', '8',
                            '-target', '8', '-proc:none', '-d', out, '-cp', cp, '@' + out + '/args'],
                           capture_output=True, text=True)
        bad = {m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error', r.stderr, re.M)} & set(current)
        print('compiled', len(current), 'failing', len(bad), file=sys.stderr)
        if not bad:
            if r.returncode:
                sys.exit(r.stderr)
            return excluded
        excluded |= bad


def patterns(excluded):
    out = []
    for top in ('stubs', ROOT):
        exc = {os.path.relpath(f, top) for f in excluded if f.startswith(top + '/')}
        allf = {os.path.relpath(f, top) for f in sources(top)}

        def walk(d):
            under = [f for f in allf if f.startswith(d + '/')]
            if under and all(f in exc for f in under):
                out.append(d + '/**')
                return
            direct = [f for f in under if os.path.dirname(f) == d]
            if len(direct) > 1 and all(f in exc for f in direct):
                out.append(d + '/*.java')
            else:
                out.extend(sorted(f for f in direct if f in exc))
            for s in sorted({f[len(d) + 1:].split('/')[0] for f in under if os.path.dirname(f) != d}):
                walk(d + '/' + s)

        for d in sorted(os.listdir(top)) if os.path.isdir(top) else []:
            if os.path.isdir(os.path.join(top, d)):
                walk(d)
    return out


def main():
    excluded = failing(classpath())
    lines = ''.join('          <exclude>%s</exclude>\n' % p for p in patterns(excluded))
    pom = open('pom.xml').read()
    pom = re.sub(r'(<excludes>\n(?:\s*<!--.*-->\n)?)(?:\s*<exclude>.*</exclude>\n)*', lambda m: m.group(1) + lines, pom)
    open('pom.xml', 'w').write(pom)
    print(len(excluded), 'files excluded')


if __name__ == '__main__':
    main()
