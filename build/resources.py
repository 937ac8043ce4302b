#!/usr/bin/env python3
"""Makes the app's R classes and resource package with Debian's aapt (Android 10's), the way the
Android build would: the libraries' resources (unpacked by build/libs) are copied with the forms
that this aapt predates rewritten (<id>, <macro>, qualifiers past API 29), then packaged with
src/main/res and the manifest. Writes R.java for the app and each library package, the resource
package, and the test_config.properties that Robolectric reads.
Usage: resources.py <project root> <app target dir> <libs aar dir>"""
import os, re, shutil, subprocess, sys

root, target, aars = sys.argv[1:4]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
libres = os.path.join(target, "library-res")
gen = os.path.join(target, "generated-sources", "r")
shutil.rmtree(libres, ignore_errors=True)
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)

def too_new(qualifiers):
    m = re.search(r"-v(\d+)$", qualifiers)
    return m is not None and int(m.group(1)) > 29

# framework attributes newer than this aapt's framework: left out of styleables for aapt, then
# put back into the generated R classes under their real ids
NEWER_ATTRS = {"lStar": 0x01010647}
with_newer = {}

def rewrite_values(text):
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<macro\b.*?</macro>", "", text, flags=re.S)
    text = re.sub(r"<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    # a styleable may name one attribute twice; aapt 1 refuses that
    def dedupe(m):
        seen, lines = set(), []
        styleable = re.search(r"name=\"([^\"]+)\"", m.group(0)).group(1)
        for line in m.group(0).split("\n"):
            newer = re.search(r"<attr name=\"android:(\w+)\"", line)
            if newer and newer.group(1) in NEWER_ATTRS:
                with_newer.setdefault(styleable, set()).add(newer.group(1))
                continue
            a = re.search(r"<attr name=\"([^\"]+)\"\s*/>", line)
            if a:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
            lines.append(line)
        return "\n".join(lines)
    text = re.sub(r"<declare-styleable\b.*?</declare-styleable>", dedupe, text, flags=re.S)
    # nor a format on a framework attribute that it names
    return re.sub(r"<attr format=\"[^\"]*\" (name=\"android:[^\"]+\")", r"<attr \1", text)

def rewrite_file(text, macros):
    # ids that a layout names before it declares them, and macros, which aapt 1 doesn't know
    text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
    return text.replace('"@id/', '"@+id/')

dirs, packages = [], []
for lib in sorted(os.listdir(aars)):
    res = os.path.join(aars, lib, "res")
    manifest = os.path.join(aars, lib, "AndroidManifest.xml")
    package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    if not os.path.isdir(res) or not os.listdir(res):
        # no resources of its own, but its classes read ids of other libraries (Conductor): its R too
        rtxt = os.path.join(aars, lib, "R.txt")
        if os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0:
            packages.append(package)
        continue
    out = os.path.join(libres, lib)
    macros = {}
    for sub in os.listdir(res):
        if sub.startswith("values"):
            for f in os.listdir(os.path.join(res, sub)):
                text = open(os.path.join(res, sub, f), encoding="utf-8").read()
                macros.update(re.findall(r"<macro name=\"([^\"]+)\">([^<]*)</macro>", text))
    for sub in os.listdir(res):
        if too_new(sub):
            continue
        shutil.copytree(os.path.join(res, sub), os.path.join(out, sub))
        for f in os.listdir(os.path.join(out, sub)):
            p = os.path.join(out, sub, f)
            if not p.endswith(".xml"):
                continue
            with open(p, encoding="utf-8") as fh:
                text = rewrite_file(fh.read(), macros)
            if sub.startswith("values"):
                text = rewrite_values(text)
            with open(p, "w", encoding="utf-8") as fh:
                fh.write(text)
    dirs.append(out)
    packages.append(package)

apk = os.path.join(target, "resources.ap_")
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
       "-M", os.path.join(root, "src/main/AndroidManifest.xml"),
       "-S", os.path.join(root, "src/main/res")]
for d in dirs:
    cmd += ["-S", d]
cmd += ["-I", FRAMEWORK, "-J", gen, "-F", apk, "--extra-packages", ":".join(packages)]
subprocess.run(cmd, check=True)

def put_back_newer(java):
    text = open(java).read()
    for styleable, attrs in with_newer.items():
        m = re.search(r"public static final int\[\] %s = \{([^}]*)\};" % styleable, text)
        if not m:
            continue
        ids = [int(x, 16) for x in re.findall(r"0x[0-9a-fA-F]+", m.group(1))]
        for attr in sorted(attrs, key=NEWER_ATTRS.get):
            pos = sum(1 for i in ids if i < NEWER_ATTRS[attr])
            ids.insert(pos, NEWER_ATTRS[attr])
            def shift(f):
                index = int(f.group(2))
                return f.group(1) + str(index + 1 if index >= pos else index) + ";"
            text = re.sub(r"(public static final int %s_\w+ = )(\d+);" % styleable, shift, text)
            text = text.replace(m.group(0), m.group(0) + "\n        public static final int %s_android_%s = %d;" % (styleable, attr, pos))
        text = text.replace(m.group(0).split("=")[0] + "= {" + m.group(1) + "};",
                            m.group(0).split("=")[0] + "= {" + ", ".join("0x%08x" % i for i in ids) + "};")
    open(java, "w").write(text)

for dirpath, _, files in os.walk(gen):
    for f in files:
        put_back_newer(os.path.join(dirpath, f))

config = os.path.join(target, "test-classes", "com", "android", "tools", "test_config.properties")
os.makedirs(os.path.dirname(config), exist_ok=True)
with open(config, "w") as fh:
    fh.write("android_merged_manifest=%s\n" % os.path.join(root, "src/main/AndroidManifest.xml"))
    fh.write("android_resource_apk=%s\n" % apk)
    fh.write("android_custom_package=com.elmemex\n")
