#!/usr/bin/env python3
"""Copies src/main/java into <target>/src-main and src/test/java into <target>/src-test, leaving out the
files directly inside each folder that build/excluded-folders.txt names (folders that do not compile yet;
a test folder goes with the main folder of the same package; a line naming a .java or .kt file leaves out
that file alone, where one file holds back a folder that compiles otherwise), less those that the INCLUDE_FOLDERS
environment variable (colon-separated) takes back in for a trial build. Prints the R packages that the
copied main code uses (imports of X.R, and packages that use R unqualified), for aapt's --extra-packages."""
import os, re, shutil, sys

base, target = sys.argv[1], sys.argv[2]
excluded = set()
with open(os.path.join(base, 'build/excluded-folders.txt')) as f:
    for line in f:
        line = line.split('#', 1)[0].strip().strip('/')
        if line:
            excluded.add(line)
excluded -= {p.strip().strip('/') for p in os.environ.get('INCLUDE_FOLDERS', '').split(':') if p.strip()}


def copy(src, out):
    wanted = {}
    for root, dirs, files in os.walk(src):
        rel = os.path.relpath(root, src)
        rel = '' if rel == '.' else rel
        if rel in excluded:
            continue
        for name in files:
            if name.endswith(('.java', '.kt')) and os.path.join(rel, name) not in excluded:
                wanted[os.path.join(rel, name)] = os.path.join(root, name)
    have = set()
    for root, dirs, files in os.walk(out):
        for name in files:
            have.add(os.path.relpath(os.path.join(root, name), out))
    for rel in have - set(wanted):
        os.remove(os.path.join(out, rel))
    for rel, path in wanted.items():
        dst = os.path.join(out, rel)
        st = os.stat(path)
        if not (os.path.exists(dst) and os.stat(dst).st_mtime == st.st_mtime and os.stat(dst).st_size == st.st_size):
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copy2(path, dst)
    return wanted

copy(os.path.join(base, 'src/test/java'), os.path.join(target, 'src-test'))
wanted = copy(os.path.join(base, 'src/main/java'), os.path.join(target, 'src-main'))

r_import = re.compile(r'^import\s+([\w.]+)\.R\s*;?\s*$', re.M)
r_use = re.compile(r'(?<![\w.])R\.(id|layout|string|color|drawable|dimen|style|styleable|mipmap|anim|array|attr|raw|xml|bool|integer|animator|font|menu|plurals)\b')
package = re.compile(r'^\s*package\s+([\w.]+)', re.M)
pkgs = set()
for rel, path in wanted.items():
    text = open(path, encoding='utf-8', errors='replace').read()
    imports = r_import.findall(text)
    pkgs.update(imports)
    if not imports and r_use.search(text):
        m = package.search(text)
        if m:
            pkgs.add(m.group(1))
print(':'.join(sorted(pkgs)))
