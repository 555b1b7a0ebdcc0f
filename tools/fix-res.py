#!/usr/bin/env python3
"""Makes an unpacked AAR's res folder readable by Debian's aapt v1 (API 29 framework). Edits in place.

Usage: tools/fix-res.py AAR_RES_DIR FRAMEWORK_RES_APK
- drops configurations newer than API 29 (-v30 and up);
- <id name=".."/> (aapt2 shorthand) becomes <item type="id" name=".."/>;
- <macro> values are inlined wherever @macro/name is used, and the macros dropped;
- a format on a framework attr (<attr name="android:x" format=".."/>) is stripped;
- a percentage <dimen> becomes a fraction item;
- "@id/ becomes "@+id/ outside values (aapt v1 resolves ids in file order);
- framework attrs newer than API 29: removed as style items and XML attributes; in a declare-styleable
  they become a local attr android_X (declared in compat_attrs.txt beside res/), so the library's R field
  Styleable_android_X still exists.
"""
import os, re, shutil, subprocess, sys

res, fw = sys.argv[1], sys.argv[2]
cache = os.path.join(os.path.dirname(os.path.dirname(os.path.abspath(res))), '.fw-attrs')
known = None
if os.path.exists(cache):
    known = set(open(cache).read().split())
if not known:
    dump = subprocess.run(['aapt', 'dump', 'resources', fw], capture_output=True, text=True).stdout
    known = set(re.findall(r'android:attr/(\w+)', dump))
    os.makedirs(os.path.dirname(cache), exist_ok=True)
    open(cache, 'w').write('\n'.join(sorted(known)))

for d in os.listdir(res):
    m = re.search(r'-v(\d+)(-|$)', d)
    if m and int(m.group(1)) > 29:
        shutil.rmtree(os.path.join(res, d))

files = [os.path.join(r, f) for r, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
macros, compat = {}, set()
for p in files:
    if os.path.basename(os.path.dirname(p)).startswith('values'):
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(p, encoding='utf-8').read()):
            macros[name] = value.strip()


def unknown(name):
    return name not in known


for p in files:
    s = o = open(p, encoding='utf-8').read()
    values = os.path.basename(os.path.dirname(p)).startswith('values')
    for _ in range(3):
        s = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
    if values:
        s = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', s)
        s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'<attr (format="[^"]*" )name="android:(\w+)"', r'<attr name="android:\2"', s)
        s = re.sub(r'<attr name="android:(\w+)" format="[^"]*"', r'<attr name="android:\1"', s)
        s = re.sub(r'<dimen name="([^"]+)">([-\d.]+%)</dimen>',
                   r'<item name="\1" type="dimen" format="fraction">\2</item>', s)

        def styleable_attr(m):
            if unknown(m.group(1)):
                compat.add(m.group(1))
                return f'<attr name="android_{m.group(1)}"'
            return m.group(0)
        s = re.sub(r'<attr name="android:(\w+)"', styleable_attr, s)
        s = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>',
                   lambda m: '' if unknown(m.group(1)) else m.group(0), s)
    else:
        s = s.replace('"@id/', '"@+id/')
    s = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: '' if unknown(m.group(1)) else m.group(0), s)
    if s != o:
        open(p, 'w', encoding='utf-8').write(s)

if compat:
    open(os.path.join(os.path.dirname(res), 'compat_attrs.txt'), 'w').write('\n'.join(sorted(compat)))
