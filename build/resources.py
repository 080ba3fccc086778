#!/usr/bin/env python3
"""Build step (run by pom.xml in generate-sources): unpacks the AARs that Maven copied to
target/aar-files, puts their classes on the class path (target/classes, or target/test-classes
for test-only AARs), and runs Debian's aapt over src/main/res and the AARs' res. aapt writes
R.java for the app package, for every package of the sources whose code names R or R2
without holding that R, and for every AAR package with a non-empty R.txt; it also writes the
binary resource package (with src/main/assets) that Robolectric loads.

usage: resources.py BASEDIR BUILD_DIR AAPT FRAMEWORK_RES [R_DIR]
(with R_DIR: only R.java into R_DIR, from the AARs that BUILD_DIR holds unpacked already)"""
import os, re, subprocess, sys, zipfile

base, target, aapt, framework = sys.argv[1:5]
aar_files = os.path.join(target, 'aar-files')
aar_dir = os.path.join(target, 'aar')
classes = os.path.join(target, 'classes')
test_classes = os.path.join(target, 'test-classes')
r_only = len(sys.argv) > 5
r_dir = sys.argv[5] if r_only else os.path.join(target, 'generated-sources', 'r')
TEST_ONLY = ('monitor-', 'espresso-idling-resource-')

def unpack(aar):
    name = os.path.basename(aar)[:-4]
    into = os.path.join(aar_dir, name)
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry in ('classes.jar', 'AndroidManifest.xml', 'R.txt') or entry.startswith(('res/', 'libs/')):
                if not entry.endswith('/'):
                    z.extract(entry, into)
    dest = test_classes if name.startswith(TEST_ONLY) else classes
    libs = os.path.join(into, 'libs')
    jars = [os.path.join(into, 'classes.jar')] + ([os.path.join(libs, j) for j in sorted(os.listdir(libs))] if os.path.isdir(libs) else [])
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if not entry.startswith('META-INF/') and not entry.endswith('/'):
                        z.extract(entry, dest)
    return into

def aar_package(into):
    manifest = open(os.path.join(into, 'AndroidManifest.xml'), encoding='utf-8').read()
    return re.search(r'package="([^"]+)"', manifest).group(1)

def source_packages():
    """Packages whose code names R./R2. from its own package or imports one, less those holding their R."""
    found = set()
    for root_name in ('src/main/java', 'stubs'):
        root = os.path.join(base, root_name)
        for dirpath, _, files in os.walk(root):
            for f in files:
                if not f.endswith(('.java', '.kt')):
                    continue
                text = open(os.path.join(dirpath, f), encoding='utf-8', errors='replace').read()
                imports = [(m.group(1), m.group(2)) for m in re.finditer(r'^import\s+([\w.]+)\.(R2?)\s*;?\s*$', text, re.M)]
                found.update(p for p, _ in imports)
                for r in ('R',):
                    if (r in [k for _, k in imports]) or not re.search(r'(?<![\w.])' + r + r'\.[a-z]+\.\w', text):
                        continue
                    pkg = re.search(r'^package\s+([\w.]+)', text, re.M)
                    if pkg:
                        found.add(pkg.group(1))
    holds = {p for p in found if os.path.exists(os.path.join(base, 'src/main/java', *p.split('.'), 'R.java'))}
    return found - holds

os.makedirs(aar_dir, exist_ok=True)
os.makedirs(r_dir, exist_ok=True)
res_dirs, packages = [], set()
for aar in sorted(os.listdir(aar_files)) if os.path.isdir(aar_files) else []:
    if not aar.endswith('.aar'):
        continue
    into = os.path.join(aar_dir, aar[:-4]) if r_only else unpack(os.path.join(aar_files, aar))
    if aar.startswith(TEST_ONLY):
        continue
    if os.path.isdir(os.path.join(into, 'res')) and os.listdir(os.path.join(into, 'res')):
        res_dirs.append(os.path.join(into, 'res'))
    r_txt = os.path.join(into, 'R.txt')
    if os.path.exists(r_txt) and os.path.getsize(r_txt) > 0:
        packages.add(aar_package(into))
packages |= source_packages()
manifest_pkg = re.search(r'package="([^"]+)"', open(os.path.join(base, 'src/main/AndroidManifest.xml'), encoding='utf-8').read()).group(1)
packages.discard(manifest_pkg)

cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
       '-M', os.path.join(base, 'src/main/AndroidManifest.xml'), '-I', framework]
for d in [os.path.join(base, 'src/main/res')] + res_dirs:  # the first -S wins on a duplicate
    if os.path.isdir(d):
        cmd += ['-S', d]
if os.path.isdir(os.path.join(base, 'src/main/assets')):
    cmd += ['-A', os.path.join(base, 'src/main/assets')]
cmd += ['--extra-packages', ':'.join(sorted(packages)), '-J', r_dir]
if not r_only:
    cmd += ['-F', os.path.join(target, 'resources.ap_')]
subprocess.run(cmd, check=True)
