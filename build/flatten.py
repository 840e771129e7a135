#!/usr/bin/env python3
"""Gradle-like flattening of an Android dependency closure for Maven.
usage: flatten.py [--pin g:a:v ...] g:a:v [g:a:v ...]
Reads POMs from ~/.m2 (fetching missing ones through mvn, one call per BFS level),
takes the highest requested version of each group:artifact (like Gradle; --pin forces a version),
and prints <dependency> elements: type aar for packaging aar, each with a *:* exclusion
(the list itself is the whole closure). Runtime/compile scoped deps only; test/provided skipped."""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET
M2 = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'
def pom_path(g, a, v): return f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
def vkey(v):
    return [(int(x), '') if x.isdigit() else (-1, x) for x in re.split(r'[.\-]', v)]
def fetch(gavs):
    gavs = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not gavs: return
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type>'
                   '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>' for g, a, v in gavs)
    d = tempfile.mkdtemp()
    open(f'{d}/pom.xml', 'w').write(f'<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
        f'<groupId>t</groupId><artifactId>t</artifactId><version>1</version><dependencies>{deps}</dependencies></project>')
    subprocess.run(['mvn', '-q', '-B', '-f', f'{d}/pom.xml', 'dependency:resolve', '-DexcludeTransitive=true'],
                   stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
def read(g, a, v):
    p = pom_path(g, a, v)
    if not os.path.exists(p): print(f'skipped, no POM: {g}:{a}:{v}', file=sys.stderr); return None, []
    r = ET.parse(p).getroot()
    t = lambda e, n: (e.find(NS + n).text.strip() if e.find(NS + n) is not None and e.find(NS + n).text else None)
    props = {k.tag.replace(NS, ''): (k.text or '') for k in (r.find(NS + 'properties') or [])}
    props['project.version'] = v
    sub = lambda s: re.sub(r'\$\{([^}]*)\}', lambda m: props.get(m.group(1), m.group(0)), s) if s else s
    deps = []
    for d in r.findall(f'{NS}dependencies/{NS}dependency'):
        sc = t(d, 'scope') or 'compile'
        if sc in ('test', 'provided', 'system') or t(d, 'optional') == 'true' or t(d, 'type') == 'pom': continue
        dv = sub(t(d, 'version'))
        if not dv: continue
        dv = dv.strip('[]()').split(',')[0]
        deps.append((t(d, 'groupId'), t(d, 'artifactId'), dv))
    return (t(r, 'packaging') or 'jar'), deps
def main(args):
    pins = {}
    while args and args[0] == '--pin':
        g, a, v = args[1].split(':'); pins[(g, a)] = v; args = args[2:]
    best, seen, pack = {}, set(), {}
    level = [tuple(x.split(':')) for x in args]
    while level:
        for g, a, v in level:
            k = (g, a); v = pins.get(k, v)
            if k not in best or vkey(v) > vkey(best[k]): best[k] = v
        todo = sorted({(g, a, best[(g, a)]) for g, a, _ in level} - seen)
        fetch(todo)
        nxt = []
        for g, a, v in todo:
            seen.add((g, a, v)); pack[(g, a)], deps = read(g, a, v)
            nxt += deps
        level = nxt
    for (g, a), v in sorted(best.items()):
        if pack.get((g, a)) is None: continue
        ty = '<type>aar</type>' if pack.get((g, a)) == 'aar' else ''
        print(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{ty}'
              f'<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
if __name__ == '__main__': main(sys.argv[1:])
