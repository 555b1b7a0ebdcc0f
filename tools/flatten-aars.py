#!/usr/bin/env python3
"""Writes the flat AAR list into pom.xml between <!-- BEGIN flat-aars --> and <!-- END flat-aars -->.

Usage: tools/flatten-aars.py tools/aar-roots.txt pom.xml
Maven cannot resolve the AndroidX closure (untyped AAR references, hard [x] ranges), so this walks
the POMs the way Gradle does: the highest version wins, a range collapses to its bound, only
compile and runtime scopes count, optional dependencies are skipped. Every AAR is written with
<type>aar</type> and a *:* exclusion; the plain jars that AARs reference are written as ordinary
dependencies whose own jar closure Maven resolves. Missing POMs are fetched with Maven itself.
Run it only when the library list changes.
"""
import os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET

REPO = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'


def pom_path(g, a, v):
    return os.path.join(REPO, *g.split('.'), a, v, f'{a}-{v}.pom')


def fetch(gavs):
    gavs = sorted(set(x for x in gavs if not os.path.exists(pom_path(*x))))
    if not gavs:
        return
    once = {(g, a): (g, a, v) for g, a, v in gavs}  # one version of an artifact per Maven run
    if len(once) < len(gavs):
        fetch(list(once.values()))
        return fetch(gavs)
    gavs = list(once.values())
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                   f'<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                   f'</exclusion></exclusions></dependency>' for g, a, v in gavs)
    pom = ('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
           '<groupId>tmp</groupId><artifactId>tmp</artifactId><version>1</version><packaging>pom</packaging>'
           f'<dependencies>{deps}</dependencies></project>')
    with tempfile.TemporaryDirectory() as d:
        with open(os.path.join(d, 'pom.xml'), 'w') as f:
            f.write(pom)
        subprocess.run(['mvn', '-q', '-f', os.path.join(d, 'pom.xml'), 'dependency:resolve'], check=False)


def vkey(v):
    return [(0, int(p), '') if p.isdigit() else (-1, 0, p) for p in re.split(r'[.\-]', v)]


def text(el, name):
    x = el.find(NS + name)
    return x.text.strip() if x is not None and x.text else None


def read(g, a, v):
    root = ET.parse(pom_path(g, a, v)).getroot()
    props = {'project.version': v, 'project.groupId': g, 'version': v}
    p = root.find(NS + 'properties')
    if p is not None:
        for c in p:
            props[c.tag.replace(NS, '')] = (c.text or '').strip()
    sub = lambda s: re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s or '')
    packaging = text(root, 'packaging') or 'jar'
    deps = []
    ds = root.find(NS + 'dependencies')
    for d in (ds if ds is not None else []):
        if (text(d, 'optional') or 'false') == 'true' or (text(d, 'scope') or 'compile') not in ('compile', 'runtime'):
            continue
        dv = sub(text(d, 'version')).strip('[]()').split(',')[0]
        deps.append((sub(text(d, 'groupId')), sub(text(d, 'artifactId')), dv, text(d, 'type')))
    return packaging, deps


def main(roots_file, pom_file):
    roots = [l.strip().split(':') for l in open(roots_file) if l.strip() and not l.startswith('#')]
    best, kind = {}, {}
    todo = [(g, a, v, None) for g, a, v in roots]
    while todo:
        fetch([(g, a, v) for g, a, v, _ in todo])
        nxt = []
        for g, a, v, t in todo:
            key = (g, a)
            if key in best and vkey(best[key]) >= vkey(v):
                continue
            best[key] = v
            packaging, deps = read(g, a, v)
            kind[key] = t or ('aar' if packaging == 'aar' else 'pom' if packaging == 'pom' else 'jar')
            if kind[key] == 'jar':
                continue  # a plain jar's closure is left to Maven
            nxt += deps
        todo = nxt
    out = []
    for (g, a), v in sorted(best.items()):
        if kind[(g, a)] == 'aar':
            out.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                       '<type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                       '</exclusion></exclusions></dependency>')
        elif kind[(g, a)] == 'jar':
            out.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version></dependency>')
    pom = open(pom_file).read()
    block = '<!-- BEGIN flat-aars -->\n' + '\n'.join(out) + '\n    <!-- END flat-aars -->'
    pom = re.sub(r'<!-- BEGIN flat-aars -->.*?<!-- END flat-aars -->', lambda m: block, pom, flags=re.S)
    open(pom_file, 'w').write(pom)
    print(f'{sum(1 for k in kind.values() if k == "aar")} AARs, {sum(1 for k in kind.values() if k == "jar")} jars')


if __name__ == '__main__':
    main(*sys.argv[1:3])
