# Build step run by Maven (generate-sources), from the project root:  python3 build/prepare.py <target dir>
# 1. AAR classes: each unpacked AAR's classes.jar and libs/*.jar go into target/classes (on every class path).
# 2. The source slice: src/main/java less left-out.txt, piece files (A.2.java) and the hand R files -> target/slice.
# 3. Resources: the AARs' res made readable for aapt v1, the first commit's R ids pinned (public.xml),
#    then Debian's aapt writes target/resources.ap_ (what Robolectric loads) and the R classes.
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

target = os.path.abspath(sys.argv[1])
SRC = 'src/main/java'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
HAND_R = ['com/zoho/work/drive/R.java', 'com/zoho/work/drive/scribble/R.java', 'com/zoho/messenger/api/R.java']
# packages whose R the code uses besides the app's own
R_PACKAGES = ['com.zoho.work.drive.scribble', 'com.zoho.messenger.api', 'com.zoho.sheet.android',
              'com.zoho.sheet.android.integration', 'com.zoho.sheet.android.viewer', 'com.zoho.sheet.android.offline',
              'com.zoho.sheet.android.colorpalette', 'com.zoho.grid.android.zgridview', 'com.zoho.show.renderer',
              'com.zoho.show.shape.renderer', 'com.zoho.show.text', 'com.show.zoho.shapes',
              'com.zoho.graphikos.slideshow', 'com.zoho.scanner', 'com.zoho.scanner.edgev2', 'com.zoho.apptics.core', 'com.zoho.apptics.crash', 'com.zoho.applock', 'com.opencv',
              'com.zoho.contactchips', 'com.zoho.sheet.selectionmenu']
PIECE = re.compile(r'\.\d+\.(java|kt)$')


def write_if_changed(path, data):
    if os.path.exists(path) and open(path, 'rb').read() == data:
        return
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'wb').write(data)


def aar_classes(aars):
    """AAR classes into target/classes; every other file there (the last build's own classes) is removed,
    so that a class whose source left the build can't satisfy a reference from a stale .class file."""
    out = os.path.join(target, 'classes')
    stamp = os.path.join(target, 'aar-classes.stamp')
    key = '\n'.join('%s %d' % (a, os.path.getmtime(a)) for a in aars)
    parts = open(stamp).read().split('\n\n') if os.path.exists(stamp) else []
    if len(parts) == 2 and parts[0] == key:
        keep = set(parts[1].split('\n'))
        for d, _, files in os.walk(out):
            for f in files:
                if os.path.relpath(os.path.join(d, f), out) not in keep:
                    os.remove(os.path.join(d, f))
        return
    shutil.rmtree(out, ignore_errors=True)
    names = set()
    for aar in aars:
        for jar in [os.path.join(aar, 'classes.jar')] + sorted(glob.glob(os.path.join(aar, 'libs', '*.jar'))):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for n in z.namelist():
                        if not n.endswith('/') and not n.startswith('META-INF/MANIFEST'):
                            write_if_changed(os.path.join(out, n), z.read(n))
                            names.add(n)
    open(stamp, 'w').write(key + '\n\n' + '\n'.join(sorted(names)))


def left_out():
    paths = set()
    if os.path.exists('left-out.txt'):
        for line in open('left-out.txt'):
            p = line.split('#', 1)[0].strip()
            if p:
                paths.add(p)
    # SLICE_TRY names a file of left-out paths to compile anyway (to see a whole batch's errors at once)
    if os.environ.get('SLICE_TRY'):
        paths -= {l.split('#', 1)[0].strip() for l in open(os.environ['SLICE_TRY'])}
    return paths


def slice_sources():
    left = left_out()
    out = os.path.join(target, 'slice')
    keep = set()
    for d, _, files in os.walk(SRC):
        for f in files:
            path = os.path.join(d, f)
            rel = os.path.relpath(path, SRC)
            if not f.endswith(('.java', '.kt')) or PIECE.search(f) or rel in HAND_R or path in left:
                continue
            keep.add(rel)
            write_if_changed(os.path.join(out, rel), open(path, 'rb').read())
    for d, _, files in os.walk(out):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), out)
            if rel not in keep:
                os.remove(os.path.join(d, f))


# ---- resources ----
FILE_TYPES = {'anim', 'animator', 'color', 'drawable', 'font', 'interpolator', 'layout', 'menu', 'mipmap',
              'navigation', 'raw', 'transition', 'xml'}
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'bool': 'bool', 'integer': 'integer',
              'style': 'style', 'attr': 'attr', 'array': 'array', 'string-array': 'array',
              'integer-array': 'array', 'plurals': 'plurals', 'fraction': 'fraction', 'drawable': 'drawable'}
ANDROID = '{http://schemas.android.com/apk/res/android}'


def framework_attrs():
    """Names of the android: attributes that framework-res (API 29) defines."""
    cache = os.path.join(target, 'framework-attrs.txt')
    if not os.path.exists(cache):
        dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
        names = sorted(set(re.findall(r' android:attr/(\w+):', dump)))
        open(cache, 'w').write('\n'.join(names))
    return set(open(cache).read().split())


def fix_aar_res(src, dst, fw):
    """Copy an AAR's res/ so that aapt v1 reads it: no attr declared twice in a styleable, no android: attr
    newer than API 29, every @id/ written as @+id/."""
    if os.path.exists(dst + '.done'):
        return
    shutil.rmtree(dst, ignore_errors=True)
    for d, _, files in os.walk(src):
        for f in files:
            s = os.path.join(d, f)
            t = os.path.join(dst, os.path.relpath(s, src))
            os.makedirs(os.path.dirname(t), exist_ok=True)
            if not f.endswith('.xml'):
                shutil.copyfile(s, t)
                continue
            text = open(s, encoding='utf-8').read()
            unknown = lambda m: m.group(0) if m.group(2) in fw else ''
            if os.path.basename(d).startswith('values'):
                text = re.sub(r'<id name="', '<item type="id" name="', text)
                text = re.sub(r'<attr [^>]*?name="android:(\w+)"[^>]*/>',
                              lambda m: '<attr name="android:%s"/>' % m.group(1) if m.group(1) in fw else '', text)
                text = re.sub(r'<item name="android:(\w+)">[^<]*</item>',
                              lambda m: m.group(0) if m.group(1) in fw else '', text)
                text = re.sub(r'<declare-styleable name="[^"]*">.*?</declare-styleable>', dedupe_styleable, text,
                              flags=re.S)
            else:
                text = re.sub(r'(\s)android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(2) in fw else '', text)
                text = text.replace('"@id/', '"@+id/')
            open(t, 'w', encoding='utf-8').write(text)
    open(dst + '.done', 'w').close()


def dedupe_styleable(m):
    seen = set()

    def one(a):
        name = a.group(1)
        if name in seen:
            return ''
        seen.add(name)
        return a.group(0)
    return re.sub(r'<attr [^>]*?name="([\w:]+)"(?:[^>]*/>|[^>]*>.*?</attr>)', one, m.group(0), flags=re.S)


def defined_resources(res_dirs):
    defined = set()
    for res in res_dirs:
        for sub in os.listdir(res):
            base = sub.split('-')[0]
            path = os.path.join(res, sub)
            if not os.path.isdir(path):
                continue
            for f in os.listdir(path):
                fp = os.path.join(path, f)
                if base in FILE_TYPES:
                    defined.add((base if base != 'mipmap' else 'mipmap', f.split('.')[0]))
                if not f.endswith('.xml'):
                    continue
                text = open(fp, encoding='utf-8', errors='replace').read()
                for i in re.findall(r'@\+id/(\w+)', text):
                    defined.add(('id', i))
                if base == 'values':
                    try:
                        root = ET.fromstring(text)
                    except ET.ParseError:
                        continue
                    for e in root:
                        name = e.get('name')
                        if not name:
                            continue
                        if e.tag == 'item' and e.get('type'):
                            defined.add((e.get('type'), name))
                        elif e.tag in VALUE_TAGS:
                            defined.add((VALUE_TAGS[e.tag], name.replace('.', '_')))
                        elif e.tag == 'declare-styleable':
                            for a in e:
                                if a.tag == 'attr' and not a.get('name', '').startswith('android:'):
                                    defined.add(('attr', a.get('name')))
    return defined


def pinned_ids():
    pins, used = {}, set()
    for f in HAND_R:
        p = os.path.join(SRC, f)
        if not os.path.exists(p):
            continue
        kind = None
        for line in open(p):
            m = re.search(r'class (\w+)\s*\{', line)
            if m and m.group(1) != 'R':
                kind = m.group(1)
                continue
            m = re.search(r'public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);', line)
            # aapt v1 gives attr type 0x01 and keeps it: neither attr nor a type the first R placed at 0x01 is pinned
            if m and kind and kind not in ('styleable', 'attr') and (int(m.group(2), 16) >> 16) & 0xff != 1:
                key, value = (kind, m.group(1)), int(m.group(2), 16)
                if key not in pins and value not in used:
                    pins[key] = value
                    used.add(value)
    return pins


def resources(aars):
    fw = framework_attrs()
    res_dirs = []
    if os.path.isdir('src/main/res'):
        res_dirs.append('src/main/res')
    for aar in aars:
        if os.path.isdir(os.path.join(aar, 'res')) and os.listdir(os.path.join(aar, 'res')):
            dst = os.path.join(target, 'aapt-res', os.path.basename(aar))
            fix_aar_res(os.path.join(aar, 'res'), dst, fw)
            res_dirs.append(dst)
    pins = pinned_ids()
    defined = defined_resources(res_dirs)
    gen = os.path.join(target, 'gen-res', 'values')
    os.makedirs(gen, exist_ok=True)
    ids = ''.join('  <item type="id" name="%s"/>\n' % n for (k, n) in sorted(pins) if k == 'id')
    write_if_changed(os.path.join(gen, 'pinned_ids.xml'), ('<resources>\n%s</resources>\n' % ids).encode())
    publics = ''.join('  <public type="%s" name="%s" id="0x%08x"/>\n' % (k, n, v) for (k, n), v in sorted(pins.items())
                      if k == 'id' or (k, n) in defined)
    write_if_changed(os.path.join(gen, 'public.xml'), ('<resources>\n%s</resources>\n' % publics).encode())
    packages = list(R_PACKAGES)
    for aar in aars:
        m = re.search(r'package="([\w.]+)"', open(os.path.join(aar, 'AndroidManifest.xml')).read())
        if m and m.group(1) not in packages:
            packages.append(m.group(1))
    rdir = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(rdir, ignore_errors=True)
    os.makedirs(rdir)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
           '-I', FRAMEWORK, '-J', rdir, '-F', os.path.join(target, 'resources.ap_'),
           '--extra-packages', ':'.join(packages), '-S', os.path.join(target, 'gen-res')]
    for r in res_dirs:
        cmd += ['-S', r]
    if os.path.isdir('src/main/assets'):
        cmd += ['-A', 'src/main/assets']
    subprocess.run(cmd, check=True)
    add_newer_attrs(rdir, aars)


# android: attributes newer than Debian's framework-res (API 29) that AAR code reads by styleable index;
# the ids are the runtime's (android-all 35), so that the index fields exist and point at the right slot.
NEWER_ATTRS = {'lStar': 0x01010647}


def add_newer_attrs(rdir, aars):
    want = set()
    for aar in aars:
        txt = os.path.join(aar, 'R.txt')
        if os.path.exists(txt):
            for s, a in re.findall(r'int styleable (\w+)_android_(\w+) \d+', open(txt).read()):
                if a in NEWER_ATTRS:
                    want.add((s, a))
    for d, _, files in os.walk(rdir):
        for f in files:
            path = os.path.join(d, f)
            text = open(path).read()
            for s, a in sorted(want):
                m = re.search(r'public static final int\[\] %s = \{([^}]*)\};' % s, text)
                if not m or ' %s_android_%s ' % (s, a) in text:
                    continue
                ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(1))]
                k = sum(1 for i in ids if i < NEWER_ATTRS[a])
                ids.insert(k, NEWER_ATTRS[a])
                decl = 'public static final int %s_android_%s = %d;\n        ' % (s, a, k)
                text = text[:m.start()] + decl + 'public static final int[] %s = {\n            %s\n        };' % (
                    s, ', '.join('0x%08x' % i for i in ids)) + text[m.end():]
                text = re.sub(r'(public static final int %s_(?!android_%s )\w+ = )(\d+);' % (s, a),
                              lambda n: n.group(1) + str(int(n.group(2)) + (int(n.group(2)) >= k)) + ';', text)
            open(path, 'w').write(text)


def unpack_aars():
    """target/aar-files/x.aar -> target/aars/x/ (classes.jar, libs/, res/, AndroidManifest.xml)"""
    aars = []
    for f in sorted(glob.glob(os.path.join(target, 'aar-files', '*.aar'))):
        d = os.path.join(target, 'aars', os.path.basename(f)[:-4])
        if not os.path.isdir(d) or os.path.getmtime(d) < os.path.getmtime(f):
            shutil.rmtree(d, ignore_errors=True)
            with zipfile.ZipFile(f) as z:
                z.extractall(d)
        aars.append(d)
    return aars


def main():
    shutil.rmtree(os.path.join(target, 'kotlin-classes'), ignore_errors=True)
    aars = unpack_aars()
    aar_classes(aars)
    slice_sources()
    resources(aars)


main()
